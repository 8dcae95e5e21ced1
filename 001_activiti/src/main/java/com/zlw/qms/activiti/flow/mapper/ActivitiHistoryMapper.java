/*
 * MyBatis mapper with three historic task queries, each taking the task view object as filter and
 * returning task DTO lists.
 */
package com.zlw.qms.activiti.flow.mapper;

import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.vo.ActTaskVO;

import java.util.List;

public interface ActivitiHistoryMapper {

    List<ActTaskDTO> selectHistoricTaskInstanceQuery(ActTaskVO actTaskVO);

    List<ActTaskDTO> selectHistoricTaskInstanceByBusinessKey(ActTaskVO actTaskVO);

    List<ActTaskDTO> selectHistoricReadTaskInstanceQuery(ActTaskVO actTaskVO);
}
