package com.zlw.qms.activiti.flow.domain.dto;

/**
 * 流程图高亮信息
 */
public class ActivitiHighLineDTO {
}
