package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 部门数据权限-字段权限关联 sys_dept_permissions_field
 */
@Data
public class SysDeptPermissionsField {

    /** 部门ID */
    private Long deptId;

    /** 菜单ID */
    private Long menuId;

    /** 字段权限ID */
    private Long permissionId;
}
