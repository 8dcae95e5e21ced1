/*
 * Role entity; Lombok's @Builder needs the all-args constructor, and the no-args one lets
 * frameworks create empty instances before setting fields.
 */
package com.zlw.qms.system.api.domain;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 角色表 sys_role
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SysRole implements Serializable {
    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 1L;

    /** 角色ID */
    private Long roleId;

    /** 角色权限 */
    private String roleKey;

    /** 数据范围 */
    private String dataScope;

    /** 角色组 */
    private Long[] roleIds;

    /** 菜单组 */
    private Long[] menuIds;
}
