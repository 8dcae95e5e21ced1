package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

/**
 * 企业微信部门
 */
@Data
public class Department {

    /** 部门id */
    private Integer id;

    /** 部门名称 */
    private String name;

    /** 父部门id */
    private Integer parentid;

    /** 在父部门中的次序值 */
    private Integer order;
}
