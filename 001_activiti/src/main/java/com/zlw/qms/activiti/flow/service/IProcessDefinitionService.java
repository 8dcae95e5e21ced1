package com.zlw.qms.activiti.flow.service;

import com.github.pagehelper.Page;
import com.zlw.qms.activiti.flow.domain.dto.ProcessDefinitionDTO;
import com.zlw.qms.common.core.web.page.PageDomain;

import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * 流程定义 服务层接口
 */
public interface IProcessDefinitionService {

    /**
     * 分页查询流程定义列表
     */
    Page<ProcessDefinitionDTO> selectProcessDefinitionList(ProcessDefinitionDTO processDefinition, PageDomain pageDomain);

    /**
     * 根据流程实例id获取流程定义信息
     */
    ProcessDefinitionDTO getDefinitionsByInstanceId(String instanceId);

    /**
     * 根据部署id删除流程定义
     */
    int deleteProcessDefinitionById(String deploymentId);

    /**
     * 上传并部署流程定义
     */
    void uploadStreamAndDeployment(MultipartFile file) throws IOException;

    /**
     * 激活或挂起流程定义（1 激活 2 挂起）
     */
    void suspendOrActiveApply(String id, Integer suspendState);

    /**
     * 通过BPMN字符串部署流程定义
     */
    void addDeploymentByString(String stringBPMN);

    /**
     * 通过部署id和资源名输出流程XML
     */
    void getDefinitionXML(HttpServletResponse response, String deploymentId, String resourceName) throws IOException;

    /**
     * 通过流程实例id获取流程XML
     */
    String getProcessDefineXML(String processInstanceId) throws IOException;
}
