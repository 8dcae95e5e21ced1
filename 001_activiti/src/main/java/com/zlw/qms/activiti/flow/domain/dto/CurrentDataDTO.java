/*
 * Data for the node a user is currently handling: deployment, title, node type, key and name, plus
 * the approval verdict, opinion and record id. equals and hashCode ignore the inherited BaseEntity
 * fields.
 */
package com.zlw.qms.activiti.flow.domain.dto;

import com.zlw.qms.common.core.web.domain.BaseEntity;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 当前环节信息
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class CurrentDataDTO extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /** 部署id */
    private String deploymentId;

    /** 审批标题 */
    private String title;

    /** 节点类型 */
    private String nodeType;

    /** 节点key */
    private String activityId;

    /** 节点名称 */
    private String name;

    /** 是否同意 */
    private Integer isAgree;

    /** 审批意见 */
    private String idea;

    /** 审批记录id */
    private String approveId;
}
