/*
 * Takes in a process's node configuration list and its form configuration as one request parameter
 * object, with the same two fields as the returned DTO. Values are stored and handed back by
 * reference, with no copying and no null checks.
 */
package com.zlw.qms.activiti.configuration.domain.vo;

import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;
import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "ActInfoConfigVO", description = "流程信息对象参数")
public class ActInfoConfigVO {

    /**
     * Stays null, not empty, when never set.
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
