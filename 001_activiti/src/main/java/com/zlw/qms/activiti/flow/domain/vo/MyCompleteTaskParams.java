package com.zlw.qms.activiti.flow.domain.vo;

import lombok.Data;

/**
 * 任务取回参数
 */
@Data
public class MyCompleteTaskParams {

    /** 历史任务id */
    private String id;

    /** 部署id */
    private String deploymentId;

    /** 节点key */
    private String activityId;
}
