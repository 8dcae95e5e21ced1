/*
 * Holds one node of a process history tree: an activity's name, id, node type, creator,
 * department, start and end times, approval flag, opinion and a list of nested nodes of the same
 * type. Nodes are filled field by field from a HistoryDataDTO, or through Lombok's builder and
 * all-args constructor. Jackson writes both dates as year-month-day hour:minute:second text in
 * GMT+8, not in the server's zone.
 */
package com.zlw.qms.activiti.flow.domain.dto;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;

import java.util.Date;
import java.util.List;

@Data
@AllArgsConstructor
@Builder
public class HistoryFormDataDTO {


    private String activityName;

    private String activityId;

    private String nodeType;

    private String createId;

    private String createBy;

    private String departmentUnitid;


    private String departmentUnit;
    /**
     * 开始时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    private Date startDate;


    /**
     * 结束时间
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss" , timezone = "GMT+8")
    private Date endDate;

    private Integer isAgree;

    /**
     * Neither HistoryDataDTO constructor sets this, so it stays null unless it is set through the
     * setter, the builder or the all-args constructor.
     */
    private String operating;
    /**
     * 意见
     */
    private String idea;
    /**
     * 子节点
     */

    private List<HistoryFormDataDTO> children;

    /**
     * Declaring other constructors removes Java's implicit no-argument one, so it is written out
     * here.
     */
    public HistoryFormDataDTO(){

    }

    /**
     * Copies every field except operating and children, which both stay null; a null argument
     * throws on the first getter call.
     */
    public HistoryFormDataDTO(HistoryDataDTO historyDataDTO){
        this.activityName = historyDataDTO.getActivityName();
        this.activityId = historyDataDTO.getActivityId();
        this.nodeType = historyDataDTO.getNodeType();
        this.createId = historyDataDTO.getCreateId();
        this.createBy = historyDataDTO.getCreateBy();
        this.startDate = historyDataDTO.getStartDate();
        this.departmentUnitid = historyDataDTO.getDepartmentUnitid();
        this.departmentUnit = historyDataDTO.getDepartmentUnit();
        this.endDate = historyDataDTO.getEndDate();
        this.isAgree = historyDataDTO.getIsAgree();
        this.idea = historyDataDTO.getIdea();

    }

    public HistoryFormDataDTO(HistoryDataDTO historyDataDTO, List<HistoryFormDataDTO> children){
        this.activityName = historyDataDTO.getActivityName();
        this.activityId = historyDataDTO.getActivityId();
        this.nodeType = historyDataDTO.getNodeType();
        this.createId = historyDataDTO.getCreateId();
        this.createBy = historyDataDTO.getCreateBy();
        this.startDate = historyDataDTO.getStartDate();
        this.departmentUnitid = historyDataDTO.getDepartmentUnitid();
        this.departmentUnit = historyDataDTO.getDepartmentUnit();
        this.endDate = historyDataDTO.getEndDate();
        this.isAgree = historyDataDTO.getIsAgree();
        this.idea = historyDataDTO.getIdea();
        // Stores the given list itself, so later changes to that list appear in this node's
        // children.
        this.children = children;
    }

}
