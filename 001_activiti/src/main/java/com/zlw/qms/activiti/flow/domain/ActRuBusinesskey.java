package com.zlw.qms.activiti.flow.domain;

import lombok.Data;

/**
 * 业务主键与流程实例关联
 */
@Data
public class ActRuBusinesskey {

    /** 主键 */
    private String id;

    /** 业务主键 */
    private String businessKey;

    /** 流程实例id */
    private String procInstId;
}
