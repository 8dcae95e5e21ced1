/*
 * Carries one workflow task, together with facts about its process instance, as a flat object that
 * is serialized for API responses. Three constructors copy fields from one of three task sources:
 * a runtime API task, a runtime engine task or a historic task, each paired with its process
 * instance. The instance may be null, and then only the task's own fields are filled. Nicknames,
 * department, page addresses, status and the read, retrieve and delegation values are set by no
 * constructor and must be filled afterwards through setters. Lombok builds equals, hashCode and
 * toString and reads fields through their getters, so the computed total time takes part in them.
 */
package com.zlw.qms.activiti.flow.domain.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.zlw.qms.common.core.utils.DateUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import lombok.EqualsAndHashCode;
import lombok.ToString;

import org.activiti.api.task.model.Task;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.runtime.ProcessInstance;

@ApiModel(value = "ActTaskDTO", description = "流程任务返回")
@EqualsAndHashCode
@ToString
public class ActTaskDTO {

    private static final long serialVersionUID = 1L;

    /**
     * Task id, copied from the source task by every constructor.
     */
    private String id;
    private String procDefId;
    private String deploymentId;
    /**
     * Filled with the instance name by the API-task constructor, but with the process definition
     * name by the engine and historic constructors.
     */
    @ApiModelProperty(value = "流程定义名称")
    private String deploymentName;
    private String procInstId;
    @ApiModelProperty(value = "当前任务处理人")
    private String assignee;
    @ApiModelProperty(value = "当前任务处理人(真实姓名)")
    private String assigneeNick;
    @ApiModelProperty(value = "任务名称")
    private String name;
    /**
     * Its source depends on the constructor: the form key for API and historic tasks, the task
     * definition key for engine tasks.
     */
    @ApiModelProperty(value = "任务key")
    private String activityId;
    @ApiModelProperty(value = "审批页面地址")
    private String nodeUrl;
    @ApiModelProperty(value = "流程查看地址")
    private String nodeViewUrl;
    private String status;
    /**
     * Start time of the process instance, not of the task. It stays null when no instance is
     * given, and getTotalTime measures from it.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "创建时间")
    private Date createdDate;
    @ApiModelProperty(value = "流程描述")
    private String instanceName;
    /**
     * Only the engine-task constructor sets this; the other two leave it null.
     */
    private String processDefinitionName;
    private String definitionKey;
    private String businessKey;
    /**
     * Creation time of the task itself, taken from the source task in every constructor.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "任务开始时间")
    private Date startDate;
    /**
     * Only the historic constructor fills this. Null means the task has not ended, and
     * getTotalTime then measures up to the current time.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "任务结束时间")
    private Date endDate;
    @ApiModelProperty(value = "流程启动人ID")
    private String startUserId;
    @ApiModelProperty(value = "流程启动人")
    private String startUserNickName;
    @ApiModelProperty(value = "上一节点执行人")
    private String lastNodeExecutorNickName;
    @ApiModelProperty(value = "当前所属部门")
    private String departmentUnit;
    @ApiModelProperty(value = "当前所属部门ID")
    private String departmentUnitid;
    @ApiModelProperty(value = "总耗时")
    private String totalTime;

    @ApiModelProperty(value = "1:已读/0:未读")
    private Integer whereRead;

    @ApiModelProperty(value = "1:取回/0:不可取回")
    private Integer whereRetrieve;

    private String delegation;

    /**
     * Leaves every field null so that a caller can fill them through setters.
     */
    public ActTaskDTO() {

    }

    /**
     * Builds from the runtime API task model. The form key goes into activityId and the task's
     * created date into startDate. With a null instance, only id, name, activityId, startDate and
     * assignee are set.
     */
    public ActTaskDTO(Task task, ProcessInstance processInstance) {
        this.id = task.getId();
        this.name = task.getName();
        this.activityId = task.getFormKey();
        this.startDate = task.getCreatedDate();
        this.assignee = task.getAssignee();
        if (null != processInstance) {
            this.createdDate = processInstance.getStartTime();
            this.instanceName = processInstance.getName();
            this.definitionKey = processInstance.getProcessDefinitionKey();
            this.businessKey = processInstance.getBusinessKey();
            this.procDefId = processInstance.getProcessDefinitionId();
            this.procInstId = processInstance.getProcessInstanceId();
            this.deploymentId = processInstance.getDeploymentId();
            // Uses the instance name, whereas the other two constructors use the process
            // definition name.
            this.deploymentName = processInstance.getName();
        }
    }

    /**
     * Builds from a runtime engine task. Unlike the other constructors, it takes activityId from
     * the task definition key and also fills processDefinitionName. endDate stays null because a
     * running task has no end.
     */
    public ActTaskDTO(org.activiti.engine.task.Task task, ProcessInstance processInstance) {
        this.id = task.getId();
        this.name = task.getName();
        this.activityId = task.getTaskDefinitionKey();
        this.startDate = task.getCreateTime();
        this.assignee = task.getAssignee();
        if (null != processInstance) {
            this.createdDate = processInstance.getStartTime();
            this.instanceName = processInstance.getName();
            this.processDefinitionName = processInstance.getProcessDefinitionName();
            this.definitionKey = processInstance.getProcessDefinitionKey();
            this.businessKey = processInstance.getBusinessKey();
            this.procDefId = processInstance.getProcessDefinitionId();
            this.procInstId = processInstance.getProcessInstanceId();
            this.deploymentId = processInstance.getDeploymentId();
            this.deploymentName = processInstance.getProcessDefinitionName();
        }
    }

    /**
     * Builds from history, so it is the only constructor that sets endDate. A finished task then
     * has a fixed total time, while an unfinished one still measures to now.
     */
    public ActTaskDTO(HistoricTaskInstance task, HistoricProcessInstance processInstance) {
        this.id = task.getId();
        this.name = task.getName();
        this.activityId = task.getFormKey();
        this.startDate = task.getCreateTime();
        this.endDate = task.getEndTime();
        this.assignee = task.getAssignee();
        if (null != processInstance) {
            this.createdDate = processInstance.getStartTime();
            this.instanceName = processInstance.getName();
            this.definitionKey = processInstance.getProcessDefinitionKey();
            this.businessKey = processInstance.getBusinessKey();
            this.procDefId = processInstance.getProcessDefinitionId();
            // The historic instance's own id serves as the process instance id here; the runtime
            // constructors call getProcessInstanceId instead.
            this.procInstId = processInstance.getId();
            this.deploymentId = processInstance.getDeploymentId();
            this.deploymentName = processInstance.getProcessDefinitionName();

        }
    }

    /**
     * Passes an end point and createdDate to DateUtils.getDatePoor. The end point is endDate, or
     * the current time when endDate is null. For example, an open task on an instance started at
     * 09:00 is measured from 09:00 to now, so repeated calls give growing results. That also
     * affects equals, hashCode and toString. createdDate is null whenever no process instance was
     * given.
     */
    public String getTotalTime() {
        return DateUtils.getDatePoor(null != endDate ? endDate : new Date(), createdDate);
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getId() {
        return id;
    }

    public String getProcDefId() {
        return procDefId;
    }

    public String getDeploymentId() {
        return deploymentId;
    }

    public String getDeploymentName() {
        return deploymentName;
    }

    public String getProcInstId() {
        return procInstId;
    }

    public String getAssignee() {
        return assignee;
    }

    public String getAssigneeNick() {
        return assigneeNick;
    }

    public String getName() {
        return name;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getNodeUrl() {
        return nodeUrl;
    }

    public String getNodeViewUrl() {
        return nodeViewUrl;
    }

    public String getStatus() {
        return status;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public String getProcessDefinitionName() {
        return processDefinitionName;
    }

    public String getDefinitionKey() {
        return definitionKey;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getStartUserId() {
        return startUserId;
    }

    public String getStartUserNickName() {
        return startUserNickName;
    }

    public String getLastNodeExecutorNickName() {
        return lastNodeExecutorNickName;
    }

    public String getDepartmentUnit() {
        return departmentUnit;
    }

    public String getDepartmentUnitid() {
        return departmentUnitid;
    }

    public Integer getWhereRead() {
        return whereRead;
    }

    public Integer getWhereRetrieve() {
        return whereRetrieve;
    }

    public String getDelegation() {
        return delegation;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProcDefId(String procDefId) {
        this.procDefId = procDefId;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public void setDeploymentName(String deploymentName) {
        this.deploymentName = deploymentName;
    }

    public void setProcInstId(String procInstId) {
        this.procInstId = procInstId;
    }

    public void setAssignee(String assignee) {
        this.assignee = assignee;
    }

    public void setAssigneeNick(String assigneeNick) {
        this.assigneeNick = assigneeNick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setNodeUrl(String nodeUrl) {
        this.nodeUrl = nodeUrl;
    }

    public void setNodeViewUrl(String nodeViewUrl) {
        this.nodeViewUrl = nodeViewUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public void setProcessDefinitionName(String processDefinitionName) {
        this.processDefinitionName = processDefinitionName;
    }

    public void setDefinitionKey(String definitionKey) {
        this.definitionKey = definitionKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setStartUserId(String startUserId) {
        this.startUserId = startUserId;
    }

    public void setStartUserNickName(String startUserNickName) {
        this.startUserNickName = startUserNickName;
    }

    public void setLastNodeExecutorNickName(String lastNodeExecutorNickName) {
        this.lastNodeExecutorNickName = lastNodeExecutorNickName;
    }

    public void setDepartmentUnit(String departmentUnit) {
        this.departmentUnit = departmentUnit;
    }

    public void setDepartmentUnitid(String departmentUnitid) {
        this.departmentUnitid = departmentUnitid;
    }

    /**
     * No constructor sets this flag, so it stays null until a caller sets it here.
     */
    public void setWhereRead(Integer whereRead) {
        this.whereRead = whereRead;
    }

    /**
     * Like whereRead, this flag stays null unless a caller sets it.
     */
    public void setWhereRetrieve(Integer whereRetrieve) {
        this.whereRetrieve = whereRetrieve;
    }

    /**
     * No constructor sets delegation, so it is null unless assigned here.
     */
    public void setDelegation(String delegation) {
        this.delegation = delegation;
    }

}
