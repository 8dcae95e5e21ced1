package com.zlw.qms.system.api.domain.dto;

import lombok.Data;

/**
 * 资源权限字段对象
 */
@Data
public class PermissionsDataFieldDto {

    /** 权限ID */
    private Long permissionId;

    /** 菜单ID */
    private Long menuId;

    /** 权限标识 */
    private String perms;

    /** 字段名称 */
    private String fieldColumn;

    /** 字段别名 */
    private String fieldName;

    /** 字段描述 */
    private String fieldDescribe;

    /** 加密 */
    private String encryption;

    /** 状态 */
    private String status;

    /** 是否授权（0已授权 1未授权） */
    private Integer isAuth;
}
