/*
 * Department entity that also carries tree data: parentId and ancestors place it in the hierarchy,
 * children holds sub-departments, and externalId with parentCode link it to an outside system.
 */
package com.zlw.qms.system.api.domain;

import com.zlw.qms.common.core.web.domain.BaseEntity;
import lombok.Data;

import java.util.List;

/**
 * 部门表 sys_dept
 */
@Data
public class SysDept extends BaseEntity {
    /**
     * Fixed so serialized copies stay readable after compatible class changes.
     */
    private static final long serialVersionUID = 1L;

    /** 部门ID */
    private Long deptId;

    /** 父部门ID */
    private Long parentId;

    /** 祖级列表 */
    private String ancestors;

    /** 部门名称 */
    private String deptName;

    /** 部门编码 */
    private String deptCode;

    /** 部门状态（0正常 1停用） */
    private String status;

    /** 外部系统ID */
    private String externalId;

    /** 外部系统父部门ID */
    private String parentCode;

    /** 数据范围 */
    private String dataScope;

    /** 部门组 */
    private Long[] deptIds;

    /** 菜单组 */
    private Long[] menuIds;

    /** 子部门 */
    private List<SysDept> children;
}
