package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 角色数据权限-规则权限关联 sys_role_permissions
 */
@Data
public class SysRolePermissions {

    /** 角色ID */
    private Long roleId;

    /** 菜单ID */
    private Long menuId;

    /** 规则权限ID */
    private Long permissionId;
}
