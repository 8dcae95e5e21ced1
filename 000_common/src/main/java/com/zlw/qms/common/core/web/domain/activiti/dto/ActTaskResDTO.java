/*
 * Carries a workflow task's id, assignee, process and definition links and display data for
 * callbacks and push messages. Lombok supplies accessors, no-arg and all-args constructors and a
 * builder, so instances can be built field by field or deserialized. Two process-definition id
 * fields exist side by side and are filled in different places. startDate is written as yyyy-MM-dd
 * HH:mm:ss in GMT+8.
 */
package com.zlw.qms.common.core.web.domain.activiti.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Date;

/**
 * 流程任务回调/推送消息对象
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ActTaskResDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 任务ID */
    private String id;

    /** 任务名称 */
    private String name;

    /** 任务处理人 */
    private String assignee;

    /** 任务处理人姓名 */
    private String assigneeNick;

    /** 流程实例ID */
    private String procInstId;

    /** 流程定义ID */
    private String procDefId;

    /** 流程定义ID（任务事件推送时填写） */
    private String processDefinitionId;

    /** 业务主键 */
    private String businessKey;

    /** 任务key */
    private String activityId;

    /** 流程描述 */
    private String instanceName;

    /** 流程定义key */
    private String definitionKey;

    /** 部署ID */
    private String deploymentId;

    /** 任务开始时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startDate;

    /** 审批页面地址 */
    private String nodeUrl;

    /** 流程查看地址 */
    private String nodeViewUrl;

    /** 标题 */
    private String title;

    /** 备注（消息来源） */
    private String remark;
}
