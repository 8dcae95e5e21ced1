package com.zlw.qms.activiti.configuration.domain;

import lombok.Data;

/**
 * 流程表单配置
 */
@Data
public class ActivitiFormInfoConfig {

    /** 主键 */
    private String id;

    /** 部署id */
    private String deploymentId;

    /** 流程定义id */
    private String procdefId;

    /** 流程定义key */
    private String procdefKey;

    /** 流程定义版本 */
    private Integer procdefVersion;

    /** 表单页面地址 */
    private String nodeUrl;

    /** 表单查看地址 */
    private String nodeViewUrl;
}
