/*
 * Read-only access to finished task history. Each query method hands the ActTaskVO filter to the
 * matching mapper query and returns its ActTaskDTO rows unchanged. The filter's assignee, name,
 * business key, time range, roles and posts are interpreted by the mapper SQL, not in Java.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;
import com.zlw.qms.activiti.flow.domain.dto.ActivitiHighLineDTO;
import com.zlw.qms.activiti.flow.domain.vo.ActTaskVO;
import com.zlw.qms.activiti.flow.mapper.ActivitiHistoryMapper;
import com.zlw.qms.activiti.flow.service.IActivitiHistoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 历史任务 服务层实现
 */
@Service
public class ActivitiHistoryServiceImpl implements IActivitiHistoryService {

    @Autowired
    private ActivitiHistoryMapper activitiHistoryMapper;

    @Override
    public ActivitiHighLineDTO gethighLine(String instanceId) {
        throw new UnsupportedOperationException();
    }

    /**
     * 办理人已办完的任务（不含传阅）
     */
    @Override
    public List<ActTaskDTO> getHistoricTaskInstanceQuery(ActTaskVO actTaskVO) {
        // Rows are returned exactly as the mapper gives them, with no filtering or sorting in
        // Java.
        return activitiHistoryMapper.selectHistoricTaskInstanceQuery(actTaskVO);
    }

    /**
     * 业务主键对应流程实例已办完的任务，最近的在前
     */
    @Override
    public List<ActTaskDTO> selectHistoricTaskInstanceByBusinessKey(ActTaskVO actTaskVO) {
        // The newest-first ordering comes from the mapper query.
        return activitiHistoryMapper.selectHistoricTaskInstanceByBusinessKey(actTaskVO);
    }

    /**
     * 办理人已阅的传阅任务
     */
    @Override
    public List<ActTaskDTO> getHistoricReadTaskInstanceQuery(ActTaskVO actTaskVO) {
        return activitiHistoryMapper.selectHistoricReadTaskInstanceQuery(actTaskVO);
    }
}
