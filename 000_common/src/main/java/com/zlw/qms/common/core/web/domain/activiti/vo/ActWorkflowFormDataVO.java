/*
 * Approval form for one task. It identifies the task, process instance and node, carries the
 * decision as isAgree plus a free-text idea, and passes extra variables. Lombok generates
 * accessors, equals and hashCode over all fields.
 */
package com.zlw.qms.common.core.web.domain.activiti.vo;

import lombok.Data;

import java.io.Serializable;
import java.util.Map;

/**
 * 流程审批表单参数
 */
@Data
public class ActWorkflowFormDataVO implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 审批记录ID（有值时更新该记录） */
    private String id;

    /** 任务ID */
    private String taskId;

    /** 流程实例ID */
    private String proInstId;

    /** 业务主键 */
    private String businessKey;

    /** 任务节点名称 */
    private String name;

    /** 任务节点key */
    private String activityId;

    /** 节点类型（compete：竞争办理） */
    private String nodeType;

    /** 审批意见 */
    private String idea;

    /** 是否同意 */
    private Integer isAgree;

    /** 流程变量 */
    private Map<String, Object> variables;
}
