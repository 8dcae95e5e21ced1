package com.zlw.qms.activiti.flow.domain.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.format.annotation.DateTimeFormat;

import java.util.Date;
import java.util.Set;

/**
 * 流程任务查询参数
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ActTaskVO {

    /** 任务处理人（账号） */
    private String assignee;

    /** 任务名称 */
    private String name;

    /** 流程定义名称 */
    private String deploymentName;

    /** 业务主键 */
    private String businessKey;

    /** 创建时间起 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createdStartTime;

    /** 创建时间止 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date createdEndTime;

    /** 处理人角色 */
    private Set<String> assigneeRole;

    /** 处理人岗位 */
    private Set<String> assigneePost;
}
