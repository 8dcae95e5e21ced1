package com.zlw.qms.activiti.flow.domain.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Date;
import java.util.List;

/**
 * 历史审核人信息
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class HistoryDataDTO {

    /** 节点名称 */
    private String activityName;

    /** 节点key */
    private String activityId;

    /** 节点类型 */
    private String nodeType;

    /** 审核人账号 */
    private String createId;

    /** 审核人 */
    private String createBy;

    /** 部门单位id */
    private String departmentUnitid;

    /** 部门单位 */
    private String departmentUnit;

    /** 开始时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date startDate;

    /** 结束时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date endDate;

    /** 是否同意 */
    private Integer isAgree;

    /** 审批意见 */
    private String idea;

    /** 状态 */
    private String status;

    /** 序号 */
    private Integer rownum;

    /** 子节点 */
    private List<HistoryDataDTO> children;
}
