/*
 * Spring service for per-node process configuration rows, backed by one MyBatis mapper. Each
 * public method runs in a transaction that rolls back on any Exception or Error. The batch save
 * therefore either applies every row update or none of them, when one throws.
 */
package com.zlw.qms.activiti.configuration.service.impl;

import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;
import com.zlw.qms.activiti.configuration.mapper.ActivitiTaskInfoConfigMapper;
import com.zlw.qms.activiti.configuration.service.IActivitiTaskInfoConfigService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * @Description 流程节点配置 服务层实现
 **/
@Service
@Transactional(rollbackFor = {Exception.class, Error.class})
public class ActivitiTaskInfoConfigServiceImpl implements IActivitiTaskInfoConfigService {
    @Resource
    private ActivitiTaskInfoConfigMapper activitiTaskInfoConfigMapper;

    @Override
    public List<ActivitiTaskInfoConfig> getTaskInfoConfigList(Map<String, Object> map) {
        return activitiTaskInfoConfigMapper.selectTaskInfoConfigList(map);
    }

    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int saveActTaskInfoConfig(ActivitiTaskInfoConfig actTaskInfoConfig) {
        return activitiTaskInfoConfigMapper.updateActTaskInfoConfig(actTaskInfoConfig);
    }

    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int batchActTaskInfoConfigList(List<ActivitiTaskInfoConfig> listActTaskInfoConfig) {
        if (null != listActTaskInfoConfig){
            //定义初始化计数器
            int i = 0;
            for (ActivitiTaskInfoConfig config : listActTaskInfoConfig){
                //处理顺序
                config.setDisplayOrder(i+1);
                i++;
                //修改表数据
                activitiTaskInfoConfigMapper.updateActTaskInfoConfig(config);
            }
        }
        // Returns the list size, not the sum of update counts, so rows that matched nothing still
        // count.
        return null != listActTaskInfoConfig ? listActTaskInfoConfig.size() : 0;
    }

    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int removeTaskInfoConfigByIds(String[] procdefIds) {
        return activitiTaskInfoConfigMapper.deleteTaskInfoConfigByIds(procdefIds);
    }
}
