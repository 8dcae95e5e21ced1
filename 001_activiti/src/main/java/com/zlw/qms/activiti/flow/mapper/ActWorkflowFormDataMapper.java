package com.zlw.qms.activiti.flow.mapper;

import com.zlw.qms.activiti.flow.domain.entity.ActWorkflowFormData;

import java.util.List;

/**
 * 工作流表单数据 mapper接口
 */
public interface ActWorkflowFormDataMapper {

    /**
     * 查询工作流表单数据列表
     */
    List<ActWorkflowFormData> selectActWorkflowFormDataList(ActWorkflowFormData actWorkflowFormData);

    /**
     * 查询流程实例中按任务分组的表单数据
     */
    List<ActWorkflowFormData> selectActWorkflowTaskIdGroupList(ActWorkflowFormData actWorkflowFormData);

    /**
     * 查询流程实例中的任务表单数据
     */
    List<ActWorkflowFormData> selectActWorkflowTaskIdList(ActWorkflowFormData actWorkflowFormData);

    /**
     * 根据任务id查询表单数据
     */
    List<ActWorkflowFormData> selectActWorkflowFormDataByTaskId(String taskId);

    /**
     * 新增工作流表单数据
     */
    int insertActWorkflowFormData(ActWorkflowFormData actWorkflowFormData);

    /**
     * 修改工作流表单数据
     */
    int updateActWorkflowFormData(ActWorkflowFormData actWorkflowFormData);
}
