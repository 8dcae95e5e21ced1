package com.zlw.qms.activiti.flow.domain;

/**
 * 业务主键与流程实例关联
 */
public class ActRuBusinesskey {
}
