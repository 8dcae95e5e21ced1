/*
 * Update payload for one rule permission: its id and menu, the permission key, a joiner string,
 * the column, condition and value that form the rule, and a status.
 * PermissionsDataRulesParamMapper copies it by property name into PermissionsDataRulesDto.
 */
package com.zlw.qms.system.domain.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 更新数据规则对象
 */
@ApiModel(value = "PermissionsDataRulesUpdateParam", description = "更新数据模型")
@Data
public class PermissionsDataRulesUpdateParam {

    @ApiModelProperty("权限ID")
    private Long permissionId;
    @ApiModelProperty("菜单ID")
    private Long menuId;
    @ApiModelProperty("权限标识")
    private String perms;
    @ApiModelProperty("逻辑")
    private String joiner;
    @ApiModelProperty("规则名称")
    private String ruleColumn;
    @ApiModelProperty("规则条件")
    private String ruleConditions;
    @ApiModelProperty("规则字段")
    private String ruleName;
    @ApiModelProperty("规则值")
    private String ruleValue;
    @ApiModelProperty("状态")
    private String status;
}
