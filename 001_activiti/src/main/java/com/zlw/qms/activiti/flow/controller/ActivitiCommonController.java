/*
 * REST endpoints that give the form route for an item in the circulated-read list. Each one loads
 * a task's process variables into a map, either current or historic. It then uses the deploymentId
 * variable to fetch that deployment's form configuration, adds the configuration's nodeViewUrl to
 * the map, and returns the whole map as the success data.
 */
package com.zlw.qms.activiti.flow.controller;

import com.zlw.qms.activiti.configuration.service.IActivitiFormInfoConfigService;
import com.zlw.qms.activiti.flow.service.IActTaskService;
import com.zlw.qms.common.core.web.domain.AjaxResult;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.activiti.engine.impl.persistence.entity.HistoricVariableInstanceEntity;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description 工作流通用功能
 **/
@RestController
@RequestMapping("/activitiCommon")
@Api(tags = "activiti工作流通用功能")
public class ActivitiCommonController {
    @Autowired
    private IActTaskService actTaskService;
    @Autowired
    private IActivitiFormInfoConfigService iActivitiFormInfoConfigService;

    @ApiOperation(value = "传阅列表获取表单路由")
    @GetMapping(value = "/getReadRouter")
    public AjaxResult getReadRouter(@RequestParam String taskId){
        // The cast needs getVariable to return a HashMap; any other Map type fails here with
        // ClassCastException.
        HashMap<String, Object> map = (HashMap) actTaskService.getVariable(taskId,null);
        // A missing deploymentId turns into the text "null" through String.valueOf and is used as
        // the lookup key. The form configuration must exist, because getNodeViewUrl is called on
        // the lookup result directly.
        map.put("nodeViewUrl",iActivitiFormInfoConfigService.getFormInfoConfig(String.valueOf(map.get("deploymentId"))).getNodeViewUrl());
        return AjaxResult.success(map);
    }

    @ApiOperation(value = "传阅列表获取历史表单路由")
    @GetMapping(value = "/getHisReadRouter")
    public AjaxResult getHisReadRouter(@RequestParam String taskId){
        // Historic variables arrive as a list of entities and are flattened into name/value pairs;
        // a null value is kept and a repeated name keeps its last value.
        List<HistoricVariableInstanceEntity> historicVariableInstanceEntities = (ArrayList) actTaskService.getHisVariable(taskId,null);
//         从list转为map<K,V>
        Map<String, Object> map = historicVariableInstanceEntities.stream()
                .collect(HashMap<String, Object>::new, (m, v) -> m.put(v.getName(), v.getValue()), HashMap::putAll);
        // Same lookup as the current-task route, so the historic variables must also include
        // deploymentId and the deployment must have a form configuration.
        map.put("nodeViewUrl",iActivitiFormInfoConfigService.getFormInfoConfig(String.valueOf(map.get("deploymentId"))).getNodeViewUrl());
        return AjaxResult.success(map);
    }

}
