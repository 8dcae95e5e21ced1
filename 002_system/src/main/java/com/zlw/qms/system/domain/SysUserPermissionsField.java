package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 用户数据权限-字段权限关联 sys_user_permissions_field
 */
@Data
public class SysUserPermissionsField {

    /** 用户ID */
    private Long userId;

    /** 菜单ID */
    private Long menuId;

    /** 字段权限ID */
    private Long permissionId;
}
