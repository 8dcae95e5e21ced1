/*
 * Filter for listing field permissions by menu, status and a user, department or role. userId and
 * deptId are held as strings while menuId and roleId are Long.
 */
package com.zlw.qms.system.domain.query;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 数据权限-字段权限 查询参数
 */
@ApiModel(value = "PermissionsDataFieldQueryParam", description = "查询数据模型")
@Data
public class PermissionsDataFieldQueryParam {

    @ApiModelProperty("菜单ID")
    private Long menuId;
    @ApiModelProperty("状态")
    private String status;
    @ApiModelProperty("用户ID")
    private String userId;
    @ApiModelProperty("部门ID")
    private String deptId;
    @ApiModelProperty("角色ID")
    private Long roleId;
}
