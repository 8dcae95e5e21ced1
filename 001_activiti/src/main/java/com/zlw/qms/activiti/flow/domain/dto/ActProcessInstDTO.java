/*
 * Flat view of a process instance for API responses, copied from either a running ProcessInstance
 * or a HistoricProcessInstance. Dates serialize as yyyy-MM-dd HH:mm:ss in GMT+8. Neither
 * constructor fills taskId or assignee, which callers set afterwards through the Lombok setters.
 * Because only these two constructors are declared, the class has no no-argument constructor.
 */
package com.zlw.qms.activiti.flow.domain.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.runtime.ProcessInstance;

import java.util.Date;

/**
 * 流程实例返回对象
 */
@Data
public class ActProcessInstDTO {

    /** 流程实例id */
    private String id;

    /** 流程实例名称 */
    private String name;

    /** 流程定义id */
    private String processDefinitionId;

    /** 流程定义key */
    private String processDefinitionKey;

    /** 流程定义名称 */
    private String processDefinitionName;

    /** 部署id */
    private String deploymentId;

    /** 业务主键 */
    private String businessKey;

    /** 发起人 */
    private String startUserId;

    /** 开始时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startTime;

    /** 结束时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endTime;

    /** 是否挂起 */
    private Boolean suspended;

    /** 当前待办任务id */
    private String taskId;

    /** 当前任务处理人 */
    private String assignee;

    /** 运行中的流程实例 */
    public ActProcessInstDTO(ProcessInstance processInstance) {
        // The nine fields from id through startTime are copied the same way in both constructors.
        this.id = processInstance.getId();
        this.name = processInstance.getName();
        this.processDefinitionId = processInstance.getProcessDefinitionId();
        this.processDefinitionKey = processInstance.getProcessDefinitionKey();
        this.processDefinitionName = processInstance.getProcessDefinitionName();
        this.deploymentId = processInstance.getDeploymentId();
        this.businessKey = processInstance.getBusinessKey();
        this.startUserId = processInstance.getStartUserId();
        this.startTime = processInstance.getStartTime();
        // Only the running form carries the suspended flag, and endTime stays null here.
        this.suspended = processInstance.isSuspended();
    }

    /** 历史流程实例 */
    public ActProcessInstDTO(HistoricProcessInstance processInstance) {
        // The historic form copies endTime, which is null while the instance is still running, and
        // leaves suspended null.
        this.id = processInstance.getId();
        this.name = processInstance.getName();
        this.processDefinitionId = processInstance.getProcessDefinitionId();
        this.processDefinitionKey = processInstance.getProcessDefinitionKey();
        this.processDefinitionName = processInstance.getProcessDefinitionName();
        this.deploymentId = processInstance.getDeploymentId();
        this.businessKey = processInstance.getBusinessKey();
        this.startUserId = processInstance.getStartUserId();
        this.startTime = processInstance.getStartTime();
        this.endTime = processInstance.getEndTime();
    }
}
