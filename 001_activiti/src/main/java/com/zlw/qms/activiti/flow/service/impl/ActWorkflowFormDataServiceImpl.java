/*
 * Stores per-task workflow form data through the mapper, stamping audit fields on writes.
 * Class-level @Transactional rolls every method back on any Exception or Error, so a failed insert
 * or update leaves nothing half written.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.zlw.qms.activiti.flow.domain.entity.ActWorkflowFormData;
import com.zlw.qms.activiti.flow.mapper.ActWorkflowFormDataMapper;
import com.zlw.qms.activiti.flow.service.IActWorkflowFormDataService;
import com.zlw.qms.activiti.util.ActivitiUtil;
import com.zlw.qms.common.core.utils.DateUtils;
import com.zlw.qms.common.core.utils.IdUtils;
import com.zlw.qms.common.core.utils.SecurityUtils;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 工作流表单数据 服务层实现
 */
@Service
@Transactional(rollbackFor = {Exception.class, Error.class})
public class ActWorkflowFormDataServiceImpl implements IActWorkflowFormDataService {

    @Autowired
    private ActWorkflowFormDataMapper actWorkflowFormDataMapper;

    @Override
    public List<ActWorkflowFormData> selectActWorkflowFormDataByTaskId(String taskId) {
        return actWorkflowFormDataMapper.selectActWorkflowFormDataByTaskId(taskId);
    }

    /**
     * 记入当前用户的账号、姓名和部门，生成主键和创建时间
     */
    @Override
    public int insertActWorkflowFormData(ActWorkflowFormData actWorkflowFormData) {
        ActivitiUtil.setCurrentInfoActWFormData(actWorkflowFormData);
        // The id and create time are set after the current-user fill, so a new UUID and the
        // server's current time replace any values already on the object.
        actWorkflowFormData.setId(IdUtils.fastSimpleUUID());
        actWorkflowFormData.setCreateTime(DateUtils.getNowDate());
        return actWorkflowFormDataMapper.insertActWorkflowFormData(actWorkflowFormData);
    }

    /**
     * 按主键修改给出的字段，记入修改人和修改时间
     */
    @Override
    public int updateActWorkflowFormData(ActWorkflowFormData actWorkflowFormData) {
        // Only the modifier and time are stamped here, so the object must carry the primary key
        // the mapper updates by.
        actWorkflowFormData.setUpdateBy(SecurityUtils.getUsername());
        actWorkflowFormData.setUpdateTime(DateUtils.getNowDate());
        return actWorkflowFormDataMapper.updateActWorkflowFormData(actWorkflowFormData);
    }
}
