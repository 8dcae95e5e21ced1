/*
 * Request body for saving a menu as a common form on the personal home page, with the menu's name,
 * route path and icon.
 */
package com.zlw.qms.system.domain.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 个人首页常用表单 保存参数
 */
@ApiModel(value = "SysHomeIfromVo", description = "常用表单模型")
@Data
public class SysHomeIfromVo {

    /**
     * The null check only runs when the receiving method asks for bean validation of this object.
     */
    @NotNull(message = "菜单ID不能为空")
    @ApiModelProperty("菜单ID")
    private Long menuId;
    @ApiModelProperty("菜单名称")
    private String menuName;
    @ApiModelProperty("路由地址")
    private String path;
    @ApiModelProperty("菜单图标")
    private String icon;
}
