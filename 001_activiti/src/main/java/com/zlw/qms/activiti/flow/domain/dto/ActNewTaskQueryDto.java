/*
 * Query parameters for looking up flow tasks by process instance, task id or assignee account.
 * Lombok generates the accessors, the constructors and a builder.
 */
package com.zlw.qms.activiti.flow.domain.dto;

import com.zlw.qms.common.core.web.domain.BaseEntity;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 流程任务查询参数
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@ApiModel(value = "流程任务接口查询", description = "流程任务查询参数")
public class ActNewTaskQueryDto extends BaseEntity {
    private static final long serialVersionUID = 1L;
    /**
     * By Lombok's default, the generated equals and hashCode compare only the fields declared
     * here, not those inherited from BaseEntity.
     */
    @ApiModelProperty(value = "流程实例ID")
    private String procInstId;
    @ApiModelProperty(value = "任务Id")
    private String taskId;
    @ApiModelProperty(value = "任务参与者(账号)")
    private String assignee;
}
