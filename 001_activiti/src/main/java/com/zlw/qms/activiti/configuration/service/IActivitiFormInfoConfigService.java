package com.zlw.qms.activiti.configuration.service;

import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;

public interface IActivitiFormInfoConfigService {

    /**
     * Despite the name, returns one form config for the given deployment ID.
     */
    ActivitiFormInfoConfig getFormInfoConfigList(String deploymentId);

    int saveActFormInfoConfig(ActivitiFormInfoConfig actFormInfoConfig);

    int removeFormInfoConfigById(String procdefId);
}
