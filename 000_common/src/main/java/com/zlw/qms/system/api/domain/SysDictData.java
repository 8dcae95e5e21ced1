/*
 * Serializable dictionary data record with a fixed serialVersionUID.
 */
package com.zlw.qms.system.api.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 字典数据表 sys_dict_data
 */
@Data
public class SysDictData implements Serializable {
    private static final long serialVersionUID = 1L;
}
