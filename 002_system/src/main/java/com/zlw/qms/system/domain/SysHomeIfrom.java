/*
 * Entity for a home-page shortcut to a menu, with its route, icon, usage count and visibility
 * flag; Lombok's @Data generates its accessors.
 */
package com.zlw.qms.system.domain;

import com.zlw.qms.common.core.web.domain.BaseEntity;

import lombok.Data;

/**
 * 个人首页常用表单（存于用户缓存）
 */
@Data
public class SysHomeIfrom extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 菜单ID */
    private Long menuId;

    /** 菜单名称 */
    private String menuName;

    /** 路由地址 */
    private String path;

    /** 菜单图标 */
    private String icon;

    /** 使用次数 */
    private Long num;

    /** 是否显示 */
    private Boolean isShow;
}
