package com.zlw.qms.activiti.configuration.mapper;

import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Mapper;

/**
 * @Description 流程节点配置 mapper接口
 **/
@Mapper
public interface ActivitiTaskInfoConfigMapper {

    /**
     * @Description 查询 流程节点配置 列表
     * @param actTaskInfoConfig
     * return
     */
    List<ActivitiTaskInfoConfig> selectTaskInfoConfigList(Map<String, Object> actTaskInfoConfig);

    /**
     * @Description 查询同keyVersion
     * @param procdefKey
     * return
     */
    int selectTaskInfoConfigVersion(String procdefKey);

    /**
     * @Description 新增 流程节点配置 对象
     * @param actTaskInfoConfig
     * return
     */
    int insertActTaskInfoConfig(ActivitiTaskInfoConfig actTaskInfoConfig);

    /**
     * @Description 批量新增 流程节点配置 对象
     * @param actTaskInfoConfigBatch
     * return
     */
    int insertActTaskInfoConfigBatch(List<ActivitiTaskInfoConfig> actTaskInfoConfigBatch);

    /**
     * @Description 编辑 流程节点配置 对象
     * @param actTaskInfoConfig
     * return
     */
    int updateActTaskInfoConfig(ActivitiTaskInfoConfig actTaskInfoConfig);

    /**
     * @Description 批量编辑 流程节点配置 对象
     * @param actTaskInfoConfigBatch
     * return
     */
    int updateActTaskInfoConfigBatch(List<ActivitiTaskInfoConfig> actTaskInfoConfigBatch);

    /**
     * @Description 删除 流程节点配置 对象
     * @param procdefIds
     * return
     */
    int deleteTaskInfoConfigByIds(String[] procdefIds);
}
