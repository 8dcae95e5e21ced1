package com.zlw.qms.activiti.flow.domain.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.zlw.qms.common.core.utils.DateUtils;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import org.activiti.api.task.model.Task;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.history.HistoricTaskInstance;
import org.activiti.engine.runtime.ProcessInstance;

/**
 * Response object for one workflow task, filled from a runtime task, an engine task or a historic
 * task together with its process instance. Fields with no source in the chosen constructor stay
 * null until a setter fills them.
 */
@ApiModel(value = "ActTaskDTO", description = "流程任务返回")
public class ActTaskDTO {

    private static final long serialVersionUID = 1L;

    private String id;
    private String procDefId;
    private String deploymentId;
    @ApiModelProperty(value = "流程定义名称")
    private String deploymentName;
    private String procInstId;
    @ApiModelProperty(value = "当前任务处理人")
    private String assignee;
    @ApiModelProperty(value = "当前任务处理人(真实姓名)")
    private String assigneeNick;
    @ApiModelProperty(value = "任务名称")
    private String name;
    @ApiModelProperty(value = "任务key")
    private String activityId;
    @ApiModelProperty(value = "审批页面地址")
    private String nodeUrl;
    @ApiModelProperty(value = "流程查看地址")
    private String nodeViewUrl;
    private String status;
    /**
     * Jackson writes these dates as "yyyy-MM-dd HH:mm:ss" in GMT+8, whatever the server's zone.
     * For example, an instant at 00:30 UTC is written as 08:30:00 on the same day.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "创建时间")
    private Date createdDate;
    @ApiModelProperty(value = "流程描述")
    private String instanceName;
    private String processDefinitionName;
    private String definitionKey;
    private String businessKey;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @ApiModelProperty(value = "任务开始时间")
    private Date startDate;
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
     * Leaves every field null. Jackson needs a no-argument constructor to build the object from
     * JSON.
     */
    public ActTaskDTO() {

    }

    /**
     * Built from the runtime API task. The task must not be null because it is dereferenced at
     * once. A null processInstance is allowed and leaves every instance-derived field null.
     */
    public ActTaskDTO(Task task, ProcessInstance processInstance) {
        this.id = task.getId();
        this.name = task.getName();
        // In this constructor activityId holds the task's form key, not its definition key.
        this.activityId = task.getFormKey();
        // startDate is when the task was created. createdDate below is when the whole process
        // instance started.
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
            // Here deploymentName takes the instance name, so it equals instanceName. The other
            // two constructors use the process definition name instead.
            this.deploymentName = processInstance.getName();
        }
    }

    /**
     * Built from the engine task. processDefinitionName is set only by this constructor. A null
     * processInstance leaves all instance fields null.
     */
    public ActTaskDTO(org.activiti.engine.task.Task task, ProcessInstance processInstance) {
        this.id = task.getId();
        this.name = task.getName();
        // Unlike the other two constructors, activityId here is the task definition key.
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
            // deploymentName and processDefinitionName hold the same value in this constructor.
            this.deploymentName = processInstance.getProcessDefinitionName();
        }
    }

    /**
     * Built from history records. This is the only constructor that sets endDate, so only here can
     * totalTime stop at a fixed point. A null processInstance leaves the instance fields null.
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
            // A historic process instance exposes its id through getId(), not
            // getProcessInstanceId().
            this.procInstId = processInstance.getId();
            this.deploymentId = processInstance.getDeploymentId();
            this.deploymentName = processInstance.getProcessDefinitionName();

        }
    }

    /**
     * Computed on every call from the dates. It measures from createdDate, the process start, not
     * from startDate, the task start. The end point is endDate when set, otherwise the current
     * time. So for a task without an end date, the value grows between calls.
     */
    public String getTotalTime() {
        // The later time is passed first and createdDate second, and that order must be kept.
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

    public void setWhereRead(Integer whereRead) {
        this.whereRead = whereRead;
    }

    public void setWhereRetrieve(Integer whereRetrieve) {
        this.whereRetrieve = whereRetrieve;
    }

    public void setDelegation(String delegation) {
        this.delegation = delegation;
    }

    /**
     * Compares every field, including totalTime, through the getters. Keep the field list here and
     * in hashCode identical, or equal objects may hash differently.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ActTaskDTO)) return false;
        ActTaskDTO other = (ActTaskDTO) o;
        // Asking the other object whether it accepts this one keeps equality symmetric. A subclass
        // that overrides canEqual will not compare equal to a plain ActTaskDTO, or the reverse.
        if (!other.canEqual((Object) this)) return false;
        Object this$id = this.getId();
        Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        Object this$procDefId = this.getProcDefId();
        Object other$procDefId = other.getProcDefId();
        if (this$procDefId == null ? other$procDefId != null : !this$procDefId.equals(other$procDefId)) return false;
        Object this$deploymentId = this.getDeploymentId();
        Object other$deploymentId = other.getDeploymentId();
        if (this$deploymentId == null ? other$deploymentId != null : !this$deploymentId.equals(other$deploymentId))
            return false;
        Object this$deploymentName = this.getDeploymentName();
        Object other$deploymentName = other.getDeploymentName();
        if (this$deploymentName == null ? other$deploymentName != null : !this$deploymentName.equals(other$deploymentName))
            return false;
        Object this$procInstId = this.getProcInstId();
        Object other$procInstId = other.getProcInstId();
        if (this$procInstId == null ? other$procInstId != null : !this$procInstId.equals(other$procInstId))
            return false;
        Object this$assignee = this.getAssignee();
        Object other$assignee = other.getAssignee();
        if (this$assignee == null ? other$assignee != null : !this$assignee.equals(other$assignee)) return false;
        Object this$assigneeNick = this.getAssigneeNick();
        Object other$assigneeNick = other.getAssigneeNick();
        if (this$assigneeNick == null ? other$assigneeNick != null : !this$assigneeNick.equals(other$assigneeNick))
            return false;
        Object this$name = this.getName();
        Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        Object this$activityId = this.getActivityId();
        Object other$activityId = other.getActivityId();
        if (this$activityId == null ? other$activityId != null : !this$activityId.equals(other$activityId))
            return false;
        Object this$nodeUrl = this.getNodeUrl();
        Object other$nodeUrl = other.getNodeUrl();
        if (this$nodeUrl == null ? other$nodeUrl != null : !this$nodeUrl.equals(other$nodeUrl)) return false;
        Object this$nodeViewUrl = this.getNodeViewUrl();
        Object other$nodeViewUrl = other.getNodeViewUrl();
        if (this$nodeViewUrl == null ? other$nodeViewUrl != null : !this$nodeViewUrl.equals(other$nodeViewUrl))
            return false;
        Object this$status = this.getStatus();
        Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        Object this$createdDate = this.getCreatedDate();
        Object other$createdDate = other.getCreatedDate();
        if (this$createdDate == null ? other$createdDate != null : !this$createdDate.equals(other$createdDate))
            return false;
        Object this$instanceName = this.getInstanceName();
        Object other$instanceName = other.getInstanceName();
        if (this$instanceName == null ? other$instanceName != null : !this$instanceName.equals(other$instanceName))
            return false;
        Object this$processDefinitionName = this.getProcessDefinitionName();
        Object other$processDefinitionName = other.getProcessDefinitionName();
        if (this$processDefinitionName == null ? other$processDefinitionName != null : !this$processDefinitionName.equals(other$processDefinitionName))
            return false;
        Object this$definitionKey = this.getDefinitionKey();
        Object other$definitionKey = other.getDefinitionKey();
        if (this$definitionKey == null ? other$definitionKey != null : !this$definitionKey.equals(other$definitionKey))
            return false;
        Object this$businessKey = this.getBusinessKey();
        Object other$businessKey = other.getBusinessKey();
        if (this$businessKey == null ? other$businessKey != null : !this$businessKey.equals(other$businessKey))
            return false;
        Object this$startDate = this.getStartDate();
        Object other$startDate = other.getStartDate();
        if (this$startDate == null ? other$startDate != null : !this$startDate.equals(other$startDate)) return false;
        Object this$endDate = this.getEndDate();
        Object other$endDate = other.getEndDate();
        if (this$endDate == null ? other$endDate != null : !this$endDate.equals(other$endDate)) return false;
        Object this$startUserId = this.getStartUserId();
        Object other$startUserId = other.getStartUserId();
        if (this$startUserId == null ? other$startUserId != null : !this$startUserId.equals(other$startUserId))
            return false;
        Object this$startUserNickName = this.getStartUserNickName();
        Object other$startUserNickName = other.getStartUserNickName();
        if (this$startUserNickName == null ? other$startUserNickName != null : !this$startUserNickName.equals(other$startUserNickName))
            return false;
        Object this$lastNodeExecutorNickName = this.getLastNodeExecutorNickName();
        Object other$lastNodeExecutorNickName = other.getLastNodeExecutorNickName();
        if (this$lastNodeExecutorNickName == null ? other$lastNodeExecutorNickName != null : !this$lastNodeExecutorNickName.equals(other$lastNodeExecutorNickName))
            return false;
        Object this$departmentUnit = this.getDepartmentUnit();
        Object other$departmentUnit = other.getDepartmentUnit();
        if (this$departmentUnit == null ? other$departmentUnit != null : !this$departmentUnit.equals(other$departmentUnit))
            return false;
        Object this$departmentUnitid = this.getDepartmentUnitid();
        Object other$departmentUnitid = other.getDepartmentUnitid();
        if (this$departmentUnitid == null ? other$departmentUnitid != null : !this$departmentUnitid.equals(other$departmentUnitid))
            return false;
        // totalTime comes from getTotalTime, not the stored field. For two objects without an
        // endDate, each side reads the clock separately, so the outcome can depend on timing.
        Object this$totalTime = this.getTotalTime();
        Object other$totalTime = other.getTotalTime();
        if (this$totalTime == null ? other$totalTime != null : !this$totalTime.equals(other$totalTime)) return false;
        Object this$whereRead = this.getWhereRead();
        Object other$whereRead = other.getWhereRead();
        if (this$whereRead == null ? other$whereRead != null : !this$whereRead.equals(other$whereRead)) return false;
        Object this$whereRetrieve = this.getWhereRetrieve();
        Object other$whereRetrieve = other.getWhereRetrieve();
        if (this$whereRetrieve == null ? other$whereRetrieve != null : !this$whereRetrieve.equals(other$whereRetrieve))
            return false;
        Object this$delegation = this.getDelegation();
        Object other$delegation = other.getDelegation();
        if (this$delegation == null ? other$delegation != null : !this$delegation.equals(other$delegation))
            return false;
        return true;
    }

    /**
     * Subclasses that add fields to equals should override this to accept only their own type.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ActTaskDTO;
    }

    /**
     * Uses the same fields, in the same order, as equals. A null field adds 43 in place of its
     * hash. For example, a single null field gives 1 * 59 + 43 = 102.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running result by 59 before adding the next field. Int overflow
        // just wraps, which is harmless for a hash.
        final int PRIME = 59;
        int result = 1;
        Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        Object $procDefId = this.getProcDefId();
        result = result * PRIME + ($procDefId == null ? 43 : $procDefId.hashCode());
        Object $deploymentId = this.getDeploymentId();
        result = result * PRIME + ($deploymentId == null ? 43 : $deploymentId.hashCode());
        Object $deploymentName = this.getDeploymentName();
        result = result * PRIME + ($deploymentName == null ? 43 : $deploymentName.hashCode());
        Object $procInstId = this.getProcInstId();
        result = result * PRIME + ($procInstId == null ? 43 : $procInstId.hashCode());
        Object $assignee = this.getAssignee();
        result = result * PRIME + ($assignee == null ? 43 : $assignee.hashCode());
        Object $assigneeNick = this.getAssigneeNick();
        result = result * PRIME + ($assigneeNick == null ? 43 : $assigneeNick.hashCode());
        Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        Object $activityId = this.getActivityId();
        result = result * PRIME + ($activityId == null ? 43 : $activityId.hashCode());
        Object $nodeUrl = this.getNodeUrl();
        result = result * PRIME + ($nodeUrl == null ? 43 : $nodeUrl.hashCode());
        Object $nodeViewUrl = this.getNodeViewUrl();
        result = result * PRIME + ($nodeViewUrl == null ? 43 : $nodeViewUrl.hashCode());
        Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        Object $createdDate = this.getCreatedDate();
        result = result * PRIME + ($createdDate == null ? 43 : $createdDate.hashCode());
        Object $instanceName = this.getInstanceName();
        result = result * PRIME + ($instanceName == null ? 43 : $instanceName.hashCode());
        Object $processDefinitionName = this.getProcessDefinitionName();
        result = result * PRIME + ($processDefinitionName == null ? 43 : $processDefinitionName.hashCode());
        Object $definitionKey = this.getDefinitionKey();
        result = result * PRIME + ($definitionKey == null ? 43 : $definitionKey.hashCode());
        Object $businessKey = this.getBusinessKey();
        result = result * PRIME + ($businessKey == null ? 43 : $businessKey.hashCode());
        Object $startDate = this.getStartDate();
        result = result * PRIME + ($startDate == null ? 43 : $startDate.hashCode());
        Object $endDate = this.getEndDate();
        result = result * PRIME + ($endDate == null ? 43 : $endDate.hashCode());
        Object $startUserId = this.getStartUserId();
        result = result * PRIME + ($startUserId == null ? 43 : $startUserId.hashCode());
        Object $startUserNickName = this.getStartUserNickName();
        result = result * PRIME + ($startUserNickName == null ? 43 : $startUserNickName.hashCode());
        Object $lastNodeExecutorNickName = this.getLastNodeExecutorNickName();
        result = result * PRIME + ($lastNodeExecutorNickName == null ? 43 : $lastNodeExecutorNickName.hashCode());
        Object $departmentUnit = this.getDepartmentUnit();
        result = result * PRIME + ($departmentUnit == null ? 43 : $departmentUnit.hashCode());
        Object $departmentUnitid = this.getDepartmentUnitid();
        result = result * PRIME + ($departmentUnitid == null ? 43 : $departmentUnitid.hashCode());
        // For a task with no endDate, this value can change from call to call, so the hash can
        // change too. Keep that in mind before using such objects as keys in a hash-based set or
        // map.
        Object $totalTime = this.getTotalTime();
        result = result * PRIME + ($totalTime == null ? 43 : $totalTime.hashCode());
        Object $whereRead = this.getWhereRead();
        result = result * PRIME + ($whereRead == null ? 43 : $whereRead.hashCode());
        Object $whereRetrieve = this.getWhereRetrieve();
        result = result * PRIME + ($whereRetrieve == null ? 43 : $whereRetrieve.hashCode());
        Object $delegation = this.getDelegation();
        result = result * PRIME + ($delegation == null ? 43 : $delegation.hashCode());
        return result;
    }

    /**
     * Lists every field in declaration order. totalTime is computed at the moment of the call, and
     * the dates print through Date.toString, not the JSON pattern.
     */
    @Override
    public String toString() {
        return "ActTaskDTO(id=" + this.getId() + ", procDefId=" + this.getProcDefId() + ", deploymentId=" + this.getDeploymentId() + ", deploymentName=" + this.getDeploymentName() + ", procInstId=" + this.getProcInstId() + ", assignee=" + this.getAssignee() + ", assigneeNick=" + this.getAssigneeNick() + ", name=" + this.getName() + ", activityId=" + this.getActivityId() + ", nodeUrl=" + this.getNodeUrl() + ", nodeViewUrl=" + this.getNodeViewUrl() + ", status=" + this.getStatus() + ", createdDate=" + this.getCreatedDate() + ", instanceName=" + this.getInstanceName() + ", processDefinitionName=" + this.getProcessDefinitionName() + ", definitionKey=" + this.getDefinitionKey() + ", businessKey=" + this.getBusinessKey() + ", startDate=" + this.getStartDate() + ", endDate=" + this.getEndDate() + ", startUserId=" + this.getStartUserId() + ", startUserNickName=" + this.getStartUserNickName() + ", lastNodeExecutorNickName=" + this.getLastNodeExecutorNickName() + ", departmentUnit=" + this.getDepartmentUnit() + ", departmentUnitid=" + this.getDepartmentUnitid() + ", totalTime=" + this.getTotalTime() + ", whereRead=" + this.getWhereRead() + ", whereRetrieve=" + this.getWhereRetrieve() + ", delegation=" + this.getDelegation() + ")";
    }

}
