/*
 * Query holding only a department id, used to list that department's staff. Lombok adds a builder
 * and no-arg and all-args constructors.
 */
package com.zlw.qms.system.domain.query;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 部门人员 查询参数
 */
@ApiModel(value = "SysUserQueryParam", description = "部门人员查询模型")
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class SysUserQueryParam {

    @ApiModelProperty("部门ID")
    private Long deptId;
}
