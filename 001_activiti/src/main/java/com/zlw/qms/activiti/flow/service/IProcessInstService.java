package com.zlw.qms.activiti.flow.service;

import com.github.pagehelper.Page;
import com.zlw.qms.activiti.flow.domain.dto.ActProcessInstDTO;
import com.zlw.qms.activiti.flow.domain.dto.UserTaskDTO;
import com.zlw.qms.activiti.flow.domain.vo.ActProcessInstVO;
import com.zlw.qms.common.core.web.page.PageDomain;

import java.util.List;

/**
 * Process instance queries and bulk removal.
 */
public interface IProcessInstService {

    /**
     * Returns a PageHelper Page, which holds the total count as well as the rows.
     */
    Page<ActProcessInstDTO> getProcessInstList(ActProcessInstVO actProcessInstVO, PageDomain page);

    /**
     * Paged query of finished process instances.
     */
    Page<ActProcessInstDTO> getHistoricList(ActProcessInstVO actProcessInstVO, PageDomain page);

    /**
     * User task nodes defined in one process definition.
     */
    List<UserTaskDTO> getProcessDefinitionTaskList(String processDefinitionId);

    /**
     * A business key may match several instances.
     */
    List<String> getProcessInstIds(String businessKey);

    /**
     * The instance is found by a record id together with its form data type.
     */
    String getProcessInstId(String id, String formDataType);

    /**
     * Renames an existing instance; false means it was not renamed.
     */
    boolean setProcessInstanceName(String processInstanceId,String name);

    /**
     * Removes only the business-key link rows, not the instances.
     */
    boolean removeBusinessKeyInstanceIds(String[] ids);

    /**
     * Removes running instances by id.
     */
    boolean removeProcessInstanceIds(String[] ids);

    /**
     * Removes finished instance history by id.
     */
    boolean removeHistoricProcessInstanceIds(String[] ids);
}
