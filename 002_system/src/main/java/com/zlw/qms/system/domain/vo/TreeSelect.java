package com.zlw.qms.system.domain.vo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.zlw.qms.system.api.domain.SysDept;

import java.io.Serializable;
import java.util.List;
import java.util.stream.Collectors;

import lombok.Data;

/**
 * Treeselect树结构实体类
 */
@Data
public class TreeSelect implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 节点ID */
    private Long id;

    /** 节点名称 */
    private String label;

    /** 子节点 */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    private List<TreeSelect> children;

    public TreeSelect(SysDept dept) {
        this.id = dept.getDeptId();
        this.label = dept.getDeptName();
        if (dept.getChildren() != null) {
            this.children = dept.getChildren().stream().map(TreeSelect::new).collect(Collectors.toList());
        }
    }
}
