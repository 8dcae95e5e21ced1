/*
 * Request object for starting a workflow instance. It pairs a process definition key and business
 * key with an optional starter, a first-node flag and a variable map; Lombok generates the
 * accessors.
 */
package com.zlw.qms.common.core.web.domain.activiti.dto;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 发起流程参数
 */
@Data
public class StartWorkflowDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 流程定义key */
    private String definitionKey;

    /** 流程标题 */
    private String title;

    /** 业务主键 */
    private String businessKey;

    /** 流程发起人（为空时取当前用户） */
    private String startUserId;

    /** 是否自动完成第一个节点（1：是） */
    private Integer isOneNode;

    /** 流程变量 */
    private Map<String, Object> variables;
}
