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
     * Starts an instance of the latest definition with this key, tagged with the business key.
     */
    String getProcessInstId(String businessKey, String deploymentKey);

    /**
     * Renames an existing instance; false means it was not renamed.
     */
    boolean setProcessInstanceName(String processInstanceId,String name);

    /**
     * Removes the running and finished instances of each business key.
     */
    boolean removeBusinessKeyInstanceIds(String[] businessKeys);

    /**
     * Removes running instances by id.
     */
    boolean removeProcessInstanceIds(String[] proInstIds);

    /**
     * Removes finished instance history by id.
     */
    boolean removeHistoricProcessInstanceIds(String[] proInstIds);
}
