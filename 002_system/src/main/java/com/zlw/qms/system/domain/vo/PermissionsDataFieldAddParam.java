/*
 * Request body for adding a field-level permission entry, which ties a permission, menu and
 * permission string to one column with its alias, description, encryption setting and status.
 * Lombok @Data generates the accessors, equals and hashCode.
 */
package com.zlw.qms.system.domain.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 新增数据范围对象
 */
@ApiModel(value = "PermissionsDataFieldAddParam", description = "新增数据模型")
@Data
public class PermissionsDataFieldAddParam {
    /**
     * These ids are boxed Longs, so either may be null when the client leaves it out, and nothing
     * here checks them.
     */
    @ApiModelProperty("权限ID")
    private Long permissionId;
    @ApiModelProperty("菜单ID")
    private Long menuId;
    @ApiModelProperty("权限标识")
    private String perms;
    @ApiModelProperty(name = "字段名称")
    private String fieldColumn;
    @ApiModelProperty(name = "字段别名")
    private String fieldName;
    @ApiModelProperty(name = "字段描述")
    private String fieldDescribe;
    @ApiModelProperty("加密")
    private String encryption;
    @ApiModelProperty("状态")
    private String status;
}
