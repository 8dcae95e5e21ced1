/*
 * Data-dictionary entity with an id, a name and a code; Lombok's @Data generates its accessors,
 * equals and hashCode.
 */
package com.zlw.qms.system.domain;

import com.zlw.qms.common.core.web.domain.BaseEntity;

import lombok.Data;

/**
 * 系统数据字典 sys_category
 */
@Data
public class SysCategory extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 字典ID */
    private String categoryId;

    /** 字典名称 */
    private String categoryName;

    /** 字典编码 */
    private String categoryCode;
}
