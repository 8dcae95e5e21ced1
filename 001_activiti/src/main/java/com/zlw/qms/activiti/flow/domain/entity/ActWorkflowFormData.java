/*
 * Holds one approval step of a workflow: the business key, process instance and task it belongs
 * to, the department, and the reviewer's agree flag and opinion.
 */
package com.zlw.qms.activiti.flow.domain.entity;

import com.zlw.qms.common.core.web.domain.BaseEntity;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, a builder and both constructors. Because callSuper is false, equals
 * and hashCode compare only the fields declared here and ignore the BaseEntity fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@EqualsAndHashCode(callSuper = false)
public class ActWorkflowFormData extends BaseEntity {
	private static final long serialVersionUID = 1L;

	private String  id;

	/**
	 *  部门单位
	 */
	private String departmentUnit;

	/**
	 *  部门单位id
	 */
	private String departmentUnitid;
	/**
	 * 是否是首次申请；
	 */
	private Integer firstApply;

	/**
	 * business_key
	 */
	private String businessKey;

	/**
	 *  流程实例id
	 */
	private String procInstId;

	/**
	 *  审核人taskId
	 */
	private String taskId;

	/**
	 * 实例名
	 */
	private String instanceName;

	/**
	 * 任务节点名称
	 */
	private String taskNodeName;

	/**
	 * 是否同意
	 */
	private Integer isAgree;
    /**
     * 审批意见
     */
    private String idea;

}
