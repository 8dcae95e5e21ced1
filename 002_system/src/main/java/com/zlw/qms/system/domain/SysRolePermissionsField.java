package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 角色数据权限-字段权限关联 sys_role_permissions_field
 */
@Data
public class SysRolePermissionsField {

    /** 角色ID */
    private Long roleId;

    /** 菜单ID */
    private Long menuId;

    /** 字段权限ID */
    private Long permissionId;
}
