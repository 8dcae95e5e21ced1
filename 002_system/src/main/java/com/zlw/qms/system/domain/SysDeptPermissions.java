package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 部门数据权限-规则权限关联 sys_dept_permissions
 */
@Data
public class SysDeptPermissions {

    /** 部门ID */
    private Long deptId;

    /** 菜单ID */
    private Long menuId;

    /** 规则权限ID */
    private Long permissionId;
}
