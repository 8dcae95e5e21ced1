package com.zlw.qms.system.api.domain.wechat.dto;

import lombok.Data;

import java.util.List;

/**
 * 企业微信部门列表
 */
@Data
public class DepartmentsDTO extends WXBaseDTO {

    /** 部门列表 */
    private List<Department> department;
}
