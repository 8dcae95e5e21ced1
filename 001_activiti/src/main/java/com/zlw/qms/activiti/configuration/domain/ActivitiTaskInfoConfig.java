package com.zlw.qms.activiti.configuration.domain;

import lombok.Data;

/**
 * 流程节点配置
 */
@Data
public class ActivitiTaskInfoConfig {

    /** 主键 */
    private String id;

    /** 节点key */
    private String nodeKey;

    /** 节点名称 */
    private String nodeName;

    /** 节点类型（countersign 会签 / compete 竞争） */
    private String nodeType;

    /** 显示顺序 */
    private Integer displayOrder;

    /** 部署id */
    private String deploymentId;

    /** 流程定义id */
    private String procdefId;

    /** 流程定义key */
    private String procdefKey;

    /** 流程定义版本 */
    private Integer procdefVersion;

    /** 审批页面地址 */
    private String nodeUrl;

    /** 查看页面地址 */
    private String nodeViewUrl;
}
