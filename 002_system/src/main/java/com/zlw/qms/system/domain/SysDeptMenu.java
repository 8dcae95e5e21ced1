package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 部门和菜单关联 sys_dept_menu
 */
@Data
public class SysDeptMenu {

    /** 部门ID */
    private Long deptId;

    /** 菜单ID */
    private Long menuId;
}
