package com.zlw.qms.activiti.flow.domain.external;

import com.zlw.qms.activiti.flow.domain.dto.ActTaskDTO;

/**
 * 第三方接口返回的流程任务
 */
public class ActTaskDTOExt extends ActTaskDTO {
}
