package com.zlw.qms.activiti.flow.domain.vo;

import lombok.Data;

/**
 * 流程实例查询参数
 */
@Data
public class ActProcessInstVO {

    /** 流程实例id */
    private String id;

    /** 任务id */
    private String taskId;

    /** 是否查询挂起的实例 */
    private boolean suspended;

    /** 流程定义id */
    private String deploymentID;

    /** 流程定义名称 */
    private String deploymentName;

    /** 流程实例名称 */
    private String instanceName;
}
