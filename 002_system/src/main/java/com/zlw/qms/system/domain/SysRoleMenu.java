package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 角色和菜单关联 sys_role_menu
 */
@Data
public class SysRoleMenu {

    /** 角色ID */
    private Long roleId;

    /** 菜单ID */
    private Long menuId;
}
