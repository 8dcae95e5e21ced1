/*
 * Spring service that hands each form configuration call straight to its mapper and returns the
 * mapper's result unchanged. Every public method runs in a transaction that rolls back on any
 * Exception or Error.
 */
package com.zlw.qms.activiti.configuration.service.impl;

import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;
import com.zlw.qms.activiti.configuration.mapper.ActivitiFormInfoConfigMapper;
import com.zlw.qms.activiti.configuration.service.IActivitiFormInfoConfigService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(rollbackFor = {Exception.class, Error.class})
public class ActivitiFormInfoConfigServiceImpl implements IActivitiFormInfoConfigService {

    @Autowired
    private ActivitiFormInfoConfigMapper activitiFormInfoConfigMapper;

    @Override
    public ActivitiFormInfoConfig getFormInfoConfig(String deploymentId) {
        return activitiFormInfoConfigMapper.selectFormInfoConfig(deploymentId);
    }

    @Transactional(rollbackFor = {Exception.class, Error.class})
    @Override
    public int saveActFormInfoConfig(ActivitiFormInfoConfig actFormInfoConfig) {
        return activitiFormInfoConfigMapper.updateActFormInfoConfig(actFormInfoConfig);
    }

    @Override
    public int removeFormInfoConfigById(String procdefId) {
        return activitiFormInfoConfigMapper.deleteFormInfoConfigById(procdefId);
    }
}
