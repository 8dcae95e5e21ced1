package com.zlw.qms.activiti.flow.service;

import com.zlw.qms.activiti.flow.domain.entity.ActWorkflowFormData;

import java.util.List;

/**
 * 工作流表单数据 服务层接口
 */
public interface IActWorkflowFormDataService {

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
