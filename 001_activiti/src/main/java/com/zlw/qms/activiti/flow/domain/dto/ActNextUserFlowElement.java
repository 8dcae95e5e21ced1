/*
 * Describes a next node in a flow: the handling step name, the node name and id, and an approval
 * flag. It is a plain holder with no logic of its own.
 */
package com.zlw.qms.activiti.flow.domain.dto;

/**
 * 下一级节点用户
 *
 */
public class ActNextUserFlowElement {
    private static final long serialVersionUID = 1L;
    private String flowName; //处理节点名称
    private String activityName; //节点名称
    private String activityId;  //节点ID
    /**
     * The flag is boxed, so it can be null. It stays null after the no-argument constructor unless
     * it is set.
     */
    private Integer isAgree;         // 审批操作标识

    public ActNextUserFlowElement() {
    }

    /**
     * The int argument is boxed, so this constructor never leaves the flag null.
     */
    public ActNextUserFlowElement(String flowName, String activityName, String activityId, int isAgree) {
        this.flowName = flowName;
        this.activityName = activityName;
        this.activityId = activityId;
        this.isAgree = isAgree;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * This can return null. Unboxing the result into an int then throws a NullPointerException.
     */
    public Integer getIsAgree() {
        return isAgree;
    }

    public void setIsAgree(Integer isAgree) {
        this.isAgree = isAgree;
    }
}
