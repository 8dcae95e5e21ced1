package com.zlw.qms.activiti.configuration.service;

import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;

public interface IActivitiFormInfoConfigService {

    /**
     * Returns the form config of the given deployment ID.
     */
    ActivitiFormInfoConfig getFormInfoConfig(String deploymentId);

    int saveActFormInfoConfig(ActivitiFormInfoConfig actFormInfoConfig);

    int removeFormInfoConfigById(String procdefId);
}
