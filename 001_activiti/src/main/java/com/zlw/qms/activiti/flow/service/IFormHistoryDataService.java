package com.zlw.qms.activiti.flow.service;

import com.zlw.qms.activiti.flow.domain.HistoryDataM;
import com.zlw.qms.activiti.flow.domain.dto.HistoryDataDTO;

import java.util.List;

/**
 * Form data as saved at earlier task nodes.
 */
public interface IFormHistoryDataService {

    /**
     * approveType is a boxed Integer, so an implementation must allow for null.
     */
    HistoryDataM  historyDataShow(String processInstanceId, String taskId, Integer approveType,String assignee);

    /**
     * 历史数据列表
     * @param processInstanceId 流程实例ID
     * @param taskDefinitionKey 任务节点key
     * @return
     */
    List<HistoryDataDTO> historyDataShowTaskList(String processInstanceId, String taskDefinitionKey);

}
