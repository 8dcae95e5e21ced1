/*
 * Carries one data-permission grant: the kind of target, the target ids, one menu, a data scope,
 * and the field and rule permissions to apply. A single request can grant the same settings to
 * several targets of one kind.
 */
package com.zlw.qms.system.domain.dto;

import com.zlw.qms.system.api.domain.dto.PermissionsDataFieldDto;
import com.zlw.qms.system.api.domain.dto.PermissionsDataRulesDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.util.List;

/**
 * 数据权限授权参数
 */
@ApiModel(value = "PermissionsDataAuthParam", description = "数据权限授权模型")
@Data
public class PermissionsDataAuthParam {

    /**
     * Despite its name, this value picks the kind of target that every id in authIds refers to, so
     * mixed users, departments and roles need separate requests.
     */
    @ApiModelProperty("授权对象 0-用户 1-部门 2-角色")
    private Integer status;
    @ApiModelProperty("授权对象ID")
    private List<Long> authIds;
    @ApiModelProperty("菜单ID")
    private Long menuId;
    @ApiModelProperty("数据范围")
    private String dataScope;
    @ApiModelProperty("字段权限")
    private List<PermissionsDataFieldDto> permissionsDataFieldList;
    @ApiModelProperty("规则权限")
    private List<PermissionsDataRulesDto> permissionsDataRuleList;
}
