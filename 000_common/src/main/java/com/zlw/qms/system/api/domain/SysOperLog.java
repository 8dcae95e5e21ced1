package com.zlw.qms.system.api.domain;

import lombok.Data;

import java.io.Serializable;

/**
 * 操作日志记录表 sys_oper_log
 */
@Data
public class SysOperLog implements Serializable {
    private static final long serialVersionUID = 1L;
}
