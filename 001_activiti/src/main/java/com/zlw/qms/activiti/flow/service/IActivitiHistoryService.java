/*
 * Service for process history: a highlight lookup for the flow diagram by instance id, plus three
 * historic task list queries that each take the task view object as filter.
 */
package com.zlw.qms.activiti.flow.service;

import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.dto.ActivitiHighLineDTO;
import com.zlw.qms.activiti.flow.domain.vo.ActTaskVO;

import java.util.List;

public interface IActivitiHistoryService {

    /**
     *
     * @Description 根据流程id查询任务流转图.
     * @param instanceId  流程id
     * @return
     */
    ActivitiHighLineDTO gethighLine(String instanceId);
    /**
     * 查询已办任务
     *
     * @param actTaskVO 查询条件
     * @return 查询我发起的历史任务
     */
    List<ActTaskDTO> getHistoricTaskInstanceQuery(ActTaskVO actTaskVO);

    /**
     * Same view object as the other queries, but the lookup goes through the business key.
     */
    List<ActTaskDTO> selectHistoricTaskInstanceByBusinessKey(ActTaskVO actTaskVO);

    List<ActTaskDTO> getHistoricReadTaskInstanceQuery(ActTaskVO actTaskVO);
}
