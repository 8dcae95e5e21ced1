package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

/**
 * 企业微信创建部门结果
 */
@Data
public class CreateDepartmentResultDTO extends WXBaseDTO {

    /** 创建的部门id */
    private Integer id;
}
