/*
 * MyBatis mapper with four task queries, each returning a list of task DTOs; three filter by the
 * task view object.
 */
package com.zlw.qms.activiti.flow.mapper;

import com.zlw.qms.activiti.flow.domain.dto.ActNewTaskQueryDto;
import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.vo.ActTaskVO;

import java.util.List;

public interface ActTaskInfoMapper {

    List<ActTaskDTO> selectMyTaskInstanceQuery(ActTaskVO actTaskVO);

    List<ActTaskDTO> selectApplyTaskInstanceQuery(ActTaskVO actTaskVO);


    List<ActTaskDTO> selectReadTasksInstanceQuery(ActTaskVO actTaskVO);

    /**
     * Filters by a separate query DTO rather than the task view object.
     */
    List<ActTaskDTO> selectTaskInstanceQuery(ActNewTaskQueryDto queryDto);
}
