/*
 * Node of a combined department and user tree for tree-select views. A department node is built
 * recursively from a SysDept and its nested children, while a user node starts as a leaf. The type
 * field, "dept" or "user", tells the two apart, and null or empty children are left out of the
 * JSON.
 */
package com.zlw.qms.system.domain.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * 部门/人员树结构实体类
 */
@Data
public class DeptOrUserTree implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 节点ID（部门ID或用户ID） */
    private Long id;

    /** 节点名称（部门名称或用户昵称） */
    private String label;

    /** 节点类型（dept部门 user人员） */
    private String type;

    /** 子节点 */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<DeptOrUserTree> children;

    public DeptOrUserTree(SysDept dept) {
        this.id = dept.getDeptId();
        this.label = dept.getDeptName();
        this.type = "dept";
        // Children stays null for a department with no children list, which findDeptNode in the
        // department service treats as a leaf.
        if (dept.getChildren() != null) {
            this.children = dept.getChildren().stream().map(DeptOrUserTree::new).collect(Collectors.toList());
        }
    }

    /**
     * This constructor sets no children, so a user node starts as a leaf.
     */
    public DeptOrUserTree(SysUser user) {
        this.id = user.getUserId();
        this.label = user.getNickName();
        this.type = "user";
    }
}
