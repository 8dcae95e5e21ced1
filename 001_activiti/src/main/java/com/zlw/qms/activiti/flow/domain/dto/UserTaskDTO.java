package com.zlw.qms.activiti.flow.domain.dto;

import lombok.Data;

/**
 * 流程定义中的用户任务节点
 */
@Data
public class UserTaskDTO {

    /** 节点key */
    private String activityId;

    /** 节点名称 */
    private String activityName;
}
