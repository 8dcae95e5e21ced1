/*
 * Manages deployed BPMN process definitions: paged listing, lookup by instance, deletion,
 * activation and suspension, deployment from an upload or a BPMN string, and XML export. Both
 * deploy paths end in saveConfigs, which writes one node config per user task and one form config
 * per definition. It carries page addresses and node types over from the previous version of the
 * same key, and deletion removes those same configs. Instance lookups go through HistoryService so
 * they find finished instances as well as running ones. Class-level @Transactional rolls back on
 * any Exception or Error.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.github.pagehelper.Page;
import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;
import com.zlw.qms.activiti.configuration.domain.ActivitiTaskInfoConfig;
import com.zlw.qms.activiti.configuration.mapper.ActivitiFormInfoConfigMapper;
import com.zlw.qms.activiti.configuration.mapper.ActivitiTaskInfoConfigMapper;
import com.zlw.qms.activiti.configuration.service.IActivitiFormInfoConfigService;
import com.zlw.qms.activiti.configuration.service.IActivitiTaskInfoConfigService;
import com.zlw.qms.activiti.flow.domain.dto.ProcessDefinitionDTO;
import com.zlw.qms.activiti.flow.domain.vo.ActReDeploymentVO;
import com.zlw.qms.activiti.flow.mapper.ActReDeploymentMapper;
import com.zlw.qms.activiti.flow.service.IProcessDefinitionService;
import com.zlw.qms.common.core.utils.IdUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.core.web.page.PageDomain;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletResponse;

import org.activiti.bpmn.converter.BpmnXMLConverter;
import org.activiti.bpmn.model.BpmnModel;
import org.activiti.bpmn.model.UserTask;
import org.activiti.engine.HistoryService;
import org.activiti.engine.RepositoryService;
import org.activiti.engine.history.HistoricProcessInstance;
import org.activiti.engine.repository.Deployment;
import org.activiti.engine.repository.DeploymentBuilder;
import org.activiti.engine.repository.ProcessDefinition;
import org.activiti.engine.repository.ProcessDefinitionQuery;
import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

/**
 * 流程定义 服务层实现
 */
@Service
@Transactional(rollbackFor = {Exception.class, Error.class})
public class ProcessDefinitionServiceImpl implements IProcessDefinitionService {

    @Autowired
    private RepositoryService repositoryService;

    @Autowired
    private HistoryService historyService;

    @Autowired
    private ActReDeploymentMapper actReDeploymentMapper;

    @Autowired
    private ActivitiTaskInfoConfigMapper activitiTaskInfoConfigMapper;

    @Autowired
    private ActivitiFormInfoConfigMapper activitiFormInfoConfigMapper;

    @Autowired
    private IActivitiTaskInfoConfigService activitiTaskInfoConfigService;

    @Autowired
    private IActivitiFormInfoConfigService activitiFormInfoConfigService;

    /**
     * 分页查询流程定义：各版本各占一行（按key、版本从新到旧），可按名称、key模糊查询
     */
    @Override
    public Page<ProcessDefinitionDTO> selectProcessDefinitionList(ProcessDefinitionDTO processDefinition, PageDomain pageDomain) {
        // A PageHelper Page is used here only as a list that also carries the total count, filled
        // by hand rather than by an intercepted query.
        Page<ProcessDefinitionDTO> list = new Page<>();
        ProcessDefinitionQuery query = repositoryService.createProcessDefinitionQuery();
        if (StringUtils.isNotBlank(processDefinition.getName())) {
            // Name and key filters are substring matches: the name "leave" becomes the pattern
            // %leave%.
            query.processDefinitionNameLike("%" + processDefinition.getName() + "%");
        }
        if (StringUtils.isNotBlank(processDefinition.getKey())) {
            query.processDefinitionKeyLike("%" + processDefinition.getKey() + "%");
        }
        // Sorting by key, then by version descending, keeps all versions of a process together
        // with the newest first.
        query.orderByProcessDefinitionKey().asc().orderByProcessDefinitionVersion().desc();
        // The total is counted before paging so the caller gets it even for a page past the end,
        // which then returns early with no rows.
        long count = query.count();
        list.setTotal(count);
        if (count == 0) {
            return list;
        }
        // pageNum is 1-based: page 3 of size 10 gives offset 20, which yields rows 21 to 30.
        List<ProcessDefinition> definitions = query.listPage((pageDomain.getPageNum() - 1) * pageDomain.getPageSize(), pageDomain.getPageSize());
        if (definitions.isEmpty()) {
            return list;
        }
        // 部署时间
        Set<String> deploymentIds = definitions.stream().map(ProcessDefinition::getDeploymentId).collect(Collectors.toSet());
        Map<String, ActReDeploymentVO> deployments = actReDeploymentMapper.selectActReDeploymentByIds(deploymentIds).stream()
                .collect(Collectors.toMap(ActReDeploymentVO::getId, Function.identity()));
        for (ProcessDefinition definition : definitions) {
            ProcessDefinitionDTO dto = toDTO(definition);
            ActReDeploymentVO deployment = deployments.get(definition.getDeploymentId());
            if (deployment != null) {
                dto.setDeploymentTime(deployment.getDeployTime());
            }
            list.add(dto);
        }
        return list;
    }

    /**
     * 流程实例（运行中或已结束）所用的流程定义，实例不存在时为 null
     */
    @Override
    public ProcessDefinitionDTO getDefinitionsByInstanceId(String instanceId) {
        // The historic query finds the instance whether it is running or finished; its definition
        // and deployment must then exist.
        HistoricProcessInstance instance = historyService.createHistoricProcessInstanceQuery().processInstanceId(instanceId).singleResult();
        if (instance == null) {
            return null;
        }
        ProcessDefinition definition = repositoryService.createProcessDefinitionQuery().processDefinitionId(instance.getProcessDefinitionId()).singleResult();
        ProcessDefinitionDTO dto = toDTO(definition);
        Deployment deployment = repositoryService.createDeploymentQuery().deploymentId(definition.getDeploymentId()).singleResult();
        dto.setDeploymentTime(deployment.getDeploymentTime());
        return dto;
    }

    /**
     * 删除部署（级联删除其流程实例和历史）及其流程定义的节点配置、表单配置；部署不存在时返回 0
     */
    @Override
    public int deleteProcessDefinitionById(String deploymentId) {
        // A deployment id that does not exist returns 0 before anything is touched; otherwise the
        // method returns 1.
        if (repositoryService.createDeploymentQuery().deploymentId(deploymentId).count() == 0) {
            return 0;
        }
        // Definition ids are collected before the deployment is deleted, because afterwards the
        // query would find none and the configs could not be matched.
        String[] procdefIds = repositoryService.createProcessDefinitionQuery().deploymentId(deploymentId).list().stream()
                .map(ProcessDefinition::getId).toArray(String[]::new);
        repositoryService.deleteDeployment(deploymentId, true);
        if (procdefIds.length > 0) {
            // Node configs are removed in one batch call, and form configs one definition at a
            // time.
            activitiTaskInfoConfigService.removeTaskInfoConfigByIds(procdefIds);
            for (String procdefId : procdefIds) {
                activitiFormInfoConfigService.removeFormInfoConfigById(procdefId);
            }
        }
        return 1;
    }

    /**
     * 部署上传的 .zip（其中的 .bpmn）或单个 .bpmn 文件
     */
    @Override
    public void uploadStreamAndDeployment(MultipartFile file) throws IOException {
        String fileName = file.getOriginalFilename();
        DeploymentBuilder builder = repositoryService.createDeployment().name(fileName);
        // The .zip check ignores case, so LEAVE.ZIP is read as an archive. Any other name,
        // including null, is added as a single resource under that name.
        if (fileName != null && fileName.toLowerCase().endsWith(".zip")) {
            builder.addZipInputStream(new ZipInputStream(file.getInputStream()));
        } else {
            builder.addInputStream(fileName, file.getInputStream());
        }
        // saveConfigs reads back the definitions the engine created for this deployment, so
        // configs are written only for resources the engine parsed as processes.
        saveConfigs(builder.deploy());
    }

    /**
     * 激活（1）或挂起（2）流程定义，连同其流程实例
     */
    @Override
    public void suspendOrActiveApply(String id, Integer suspendState) {
        // Any state other than 1 or 2, including null, does nothing. true also activates or
        // suspends the definition's process instances, and a null date applies the change at once.
        if (Integer.valueOf(1).equals(suspendState)) {
            repositoryService.activateProcessDefinitionById(id, true, null);
        } else if (Integer.valueOf(2).equals(suspendState)) {
            repositoryService.suspendProcessDefinitionById(id, true, null);
        }
    }

    /**
     * 部署 BPMN 文本，资源名为 流程key.bpmn
     */
    @Override
    public void addDeploymentByString(String stringBPMN) {
        byte[] bytes = stringBPMN.getBytes(StandardCharsets.UTF_8);
        // The text is parsed here only to read the main process id and name, with schema
        // validation and safe-XML checks off. The engine parses the deployed string again on its
        // own.
        BpmnModel model = new BpmnXMLConverter().convertToBpmnModel(() -> new ByteArrayInputStream(bytes), false, false);
        org.activiti.bpmn.model.Process process = model.getMainProcess();
        // For example, a process with id leave and a blank name deploys under the name leave with
        // the resource leave.bpmn. The .bpmn suffix is what makes the engine treat the resource as
        // a process definition.
        Deployment deployment = repositoryService.createDeployment()
                .name(StringUtils.isNotBlank(process.getName()) ? process.getName() : process.getId())
                .addString(process.getId() + ".bpmn", stringBPMN)
                .deploy();
        saveConfigs(deployment);
    }

    @Override
    public void getDefinitionXML(HttpServletResponse response, String deploymentId, String resourceName) throws IOException {
        // The content type is set before any bytes are written. try-with-resources closes the
        // resource stream but leaves the response stream to the container.
        response.setContentType("text/xml;charset=UTF-8");
        try (InputStream inputStream = repositoryService.getResourceAsStream(deploymentId, resourceName)) {
            IOUtils.copy(inputStream, response.getOutputStream());
        }
    }

    /**
     * 流程实例（运行中或已结束）所用流程定义的 XML，实例不存在时为 null
     */
    @Override
    public String getProcessDefineXML(String processInstanceId) throws IOException {
        HistoricProcessInstance instance = historyService.createHistoricProcessInstanceQuery().processInstanceId(processInstanceId).singleResult();
        if (instance == null) {
            return null;
        }
        // The definition's own deployment id and resource name locate the XML, which is read as
        // UTF-8.
        ProcessDefinition definition = repositoryService.getProcessDefinition(instance.getProcessDefinitionId());
        try (InputStream inputStream = repositoryService.getResourceAsStream(definition.getDeploymentId(), definition.getResourceName())) {
            return IOUtils.toString(inputStream, StandardCharsets.UTF_8);
        }
    }

    /**
     * 为新部署的每个流程定义保存节点配置（每个用户任务一条）和表单配置，
     * 沿用同一流程key上一版本中同一节点key的节点类型、页面地址及表单页面地址
     */
    private void saveConfigs(Deployment deployment) {
        // Each definition's previous configs are read before its new rows are inserted, so those
        // lookups do not return the rows this call writes for it.
        List<ProcessDefinition> definitions = repositoryService.createProcessDefinitionQuery().deploymentId(deployment.getId()).list();
        for (ProcessDefinition definition : definitions) {
            Map<String, ActivitiTaskInfoConfig> lastTaskConfigs = new HashMap<>();
            ActivitiFormInfoConfig lastFormConfig = null;
            // Carry-over is looked for only when selectTaskInfoConfigVersion gives more than 0 for
            // this key. Otherwise the new configs get no type or page addresses.
            if (activitiTaskInfoConfigMapper.selectTaskInfoConfigVersion(definition.getKey()) > 0) {
                String lastDeploymentId = activitiFormInfoConfigMapper.findMaxVersionDeploymentIdByKey(definition.getKey());
                if (lastDeploymentId != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("deploymentId", lastDeploymentId);
                    for (ActivitiTaskInfoConfig config : activitiTaskInfoConfigService.getTaskInfoConfigList(map)) {
                        // One deployment can hold several definitions, so only configs of this key
                        // are kept, and putIfAbsent keeps the first row when a node key repeats.
                        if (definition.getKey().equals(config.getProcdefKey())) {
                            lastTaskConfigs.putIfAbsent(config.getNodeKey(), config);
                        }
                    }
                    lastFormConfig = activitiFormInfoConfigService.getFormInfoConfig(lastDeploymentId);
                }
            }
            List<UserTask> userTasks = repositoryService.getBpmnModel(definition.getId()).getMainProcess().findFlowElementsOfType(UserTask.class);
            // displayOrder numbers user tasks from 1, in the order the model returns them.
            int displayOrder = 1;
            for (UserTask userTask : userTasks) {
                ActivitiTaskInfoConfig config = new ActivitiTaskInfoConfig();
                config.setId(IdUtils.fastSimpleUUID());
                config.setNodeKey(userTask.getId());
                config.setNodeName(userTask.getName());
                config.setDisplayOrder(displayOrder++);
                config.setDeploymentId(deployment.getId());
                config.setProcdefId(definition.getId());
                config.setProcdefKey(definition.getKey());
                config.setProcdefVersion(definition.getVersion());
                // Example: version 2 of key leave has tasks apply and audit, and version 1's audit
                // was countersign with its own pages. The new audit copies those three values,
                // while apply, which is new in this version, leaves them null.
                ActivitiTaskInfoConfig last = lastTaskConfigs.get(userTask.getId());
                if (last != null) {
                    config.setNodeType(last.getNodeType());
                    config.setNodeUrl(last.getNodeUrl());
                    config.setNodeViewUrl(last.getNodeViewUrl());
                }
                activitiTaskInfoConfigMapper.insertActTaskInfoConfig(config);
            }
            ActivitiFormInfoConfig formConfig = new ActivitiFormInfoConfig();
            formConfig.setId(IdUtils.fastSimpleUUID());
            formConfig.setDeploymentId(deployment.getId());
            formConfig.setProcdefId(definition.getId());
            formConfig.setProcdefKey(definition.getKey());
            formConfig.setProcdefVersion(definition.getVersion());
            // The previous deployment's form config is reused only if it belongs to this same key,
            // since that lookup is by deployment id alone.
            if (lastFormConfig != null && definition.getKey().equals(lastFormConfig.getProcdefKey())) {
                formConfig.setNodeUrl(lastFormConfig.getNodeUrl());
                formConfig.setNodeViewUrl(lastFormConfig.getNodeViewUrl());
            }
            activitiFormInfoConfigMapper.insertActFormInfoConfig(formConfig);
        }
    }

    private ProcessDefinitionDTO toDTO(ProcessDefinition definition) {
        ProcessDefinitionDTO dto = new ProcessDefinitionDTO();
        dto.setId(definition.getId());
        dto.setName(definition.getName());
        dto.setKey(definition.getKey());
        dto.setVersion(definition.getVersion());
        dto.setDeploymentId(definition.getDeploymentId());
        dto.setResourceName(definition.getResourceName());
        // suspendState uses the same codes suspendOrActiveApply accepts: 2 for suspended and 1 for
        // active.
        dto.setSuspendState(definition.isSuspended() ? 2 : 1);
        return dto;
    }
}
