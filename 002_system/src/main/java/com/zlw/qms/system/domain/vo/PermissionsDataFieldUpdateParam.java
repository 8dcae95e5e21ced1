/*
 * Request body for updating a field-level permission entry, with the same fields as the add
 * parameter. Lombok @Data generates the accessors, equals and hashCode.
 */
package com.zlw.qms.system.domain.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 更新数据范围对象
 */
@ApiModel(value = "PermissionsDataFieldUpdateParam", description = "更新数据模型")
@Data
public class PermissionsDataFieldUpdateParam {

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
