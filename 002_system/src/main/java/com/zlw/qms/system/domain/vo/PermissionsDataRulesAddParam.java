/*
 * Request body for adding a data rule to a permission and menu, made of a joiner, a column, a
 * condition and a value plus a status. All of these are plain strings with Lombok accessors.
 */
package com.zlw.qms.system.domain.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(value = "PermissionsDataRulesAddParam", description = "新增数据模型")
@Data
public class PermissionsDataRulesAddParam {

    @ApiModelProperty("权限ID")
    private Long permissionId;
    @ApiModelProperty("菜单ID")
    private Long menuId;
    @ApiModelProperty("权限标识")
    private String perms;
    /**
     * This is free text, and no set of allowed joiners is enforced here.
     */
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
