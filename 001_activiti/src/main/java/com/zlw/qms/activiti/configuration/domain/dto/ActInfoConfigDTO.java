/*
 * Carries a process's node configuration list and its single form configuration together as one
 * response body. The setters keep the given references as they are, so the getters return that
 * same list and object, and nothing here checks for null.
 */
package com.zlw.qms.activiti.configuration.domain.dto;

import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;
import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "ActInfoConfigDTO", description = "返回的流程信息对象")
public class ActInfoConfigDTO {

    /**
     * Starts as null, not an empty list, until a setter runs.
     */
    @ApiModelProperty(value = "流程节点配置对象集合")
    private List<ActivitiTaskInfoConfig> actTaskInfoConfigs;

    @ApiModelProperty(value = "流程表单对象")
    private ActivitiFormInfoConfig activitiFormInfoConfig;

    public List<ActivitiTaskInfoConfig> getActTaskInfoConfigs() {
        return actTaskInfoConfigs;
    }

    public void setActTaskInfoConfigs(List<ActivitiTaskInfoConfig> actTaskInfoConfigs) {
        this.actTaskInfoConfigs = actTaskInfoConfigs;
    }

    public ActivitiFormInfoConfig getActivitiFormInfoConfig() {
        return activitiFormInfoConfig;
    }

    public void setActivitiFormInfoConfig(ActivitiFormInfoConfig activitiFormInfoConfig) {
        this.activitiFormInfoConfig = activitiFormInfoConfig;
    }
}
