package com.zlw.qms.activiti.flow.domain.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import lombok.Data;

import java.util.Date;

/**
 * 流程部署信息
 */
@Data
public class ActReDeploymentVO {

    /** 部署id */
    private String id;

    /** 部署名称 */
    private String name;

    /** 部署时间 */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date deployTime;
}
