package com.zlw.qms.activiti.flow.domain.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.Date;

/**
 * 流程定义
 */
@Data
public class ProcessDefinitionDTO {

    /** 流程定义id */
    private String id;

    /** 流程名称 */
    private String name;

    /** 流程key */
    private String key;

    /** 版本 */
    private Integer version;

    /** 部署id */
    private String deploymentId;

    /** 资源名称 */
    private String resourceName;

    /** 部署时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date deploymentTime;

    /** 状态（1 激活 2 挂起） */
    private Integer suspendState;
}
