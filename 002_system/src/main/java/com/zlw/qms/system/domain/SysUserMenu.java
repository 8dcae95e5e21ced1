package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 用户和菜单关联 sys_user_menu
 */
@Data
public class SysUserMenu {

    /** 用户ID */
    private Long userId;

    /** 菜单ID */
    private Long menuId;
}
