package com.zlw.qms.system.api.domain.dto;

import lombok.Data;

/**
 * 资源权限数据规则对象
 */
@Data
public class PermissionsDataRulesDto {

    /** 权限ID */
    private Long permissionId;

    /** 菜单ID */
    private Long menuId;

    /** 权限标识 */
    private String perms;

    /** 逻辑 */
    private String joiner;

    /** 规则名称 */
    private String ruleColumn;

    /** 规则条件 */
    private String ruleConditions;

    /** 规则字段 */
    private String ruleName;

    /** 规则值 */
    private String ruleValue;

    /** 状态 */
    private String status;

    /** 是否授权（0已授权 1未授权） */
    private Integer isAuth;
}
