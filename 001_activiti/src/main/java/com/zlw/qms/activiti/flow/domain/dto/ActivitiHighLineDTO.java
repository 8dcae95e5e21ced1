package com.zlw.qms.activiti.flow.domain.dto;

import lombok.Data;

import java.util.Set;

/**
 * 流程图高亮信息
 */
@Data
public class ActivitiHighLineDTO {

    /** 已经过的节点 */
    private Set<String> highPoint;

    /** 已经过的连线 */
    private Set<String> highLine;

    /** 待办节点 */
    private Set<String> waitingToDo;

    /** 当前用户办理过的节点 */
    private Set<String> iDo;
}
