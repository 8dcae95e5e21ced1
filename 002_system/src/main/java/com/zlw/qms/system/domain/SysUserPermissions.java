package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 用户数据权限-规则权限关联 sys_user_permissions
 */
@Data
public class SysUserPermissions {

    /** 用户ID */
    private Long userId;

    /** 菜单ID */
    private Long menuId;

    /** 规则权限ID */
    private Long permissionId;
}
