package com.zlw.qms.activiti.configuration.service;

import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;

import java.util.List;
import java.util.Map;

/**
 * @Description 流程节点配置 服务层接口
 **/
public interface IActivitiTaskInfoConfigService {

    /**
     * @Description 查询 流程节点配置 列表
     * return
     */
    List<ActivitiTaskInfoConfig> getTaskInfoConfigList(Map<String, Object> map);

    /**
     * @Description  编辑 流程节点配置 对象
     * @param actTaskInfoConfig
     * return
     */
    int saveActTaskInfoConfig(ActivitiTaskInfoConfig actTaskInfoConfig);

    /**
     * @Description  批量保存修改 流程节点配置 对象
     * @param listActTaskInfoConfig
     * return
     */
    int batchActTaskInfoConfigList(List<ActivitiTaskInfoConfig> listActTaskInfoConfig);

    /**
     * @Description 删除 流程节点配置 对象
     * @param procdefIds
     * return
     */
    int removeTaskInfoConfigByIds(String[] procdefIds);
}
