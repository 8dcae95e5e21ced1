/*
 * Holds one post row with its code, name, status and an id from an external system, extending
 * BaseEntity; Lombok @Data supplies its accessors.
 */
package com.zlw.qms.system.domain;

import com.zlw.qms.common.core.web.domain.BaseEntity;

import lombok.Data;

/**
 * 岗位表 sys_post
 */
@Data
public class SysPost extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 岗位ID */
    private Long postId;

    /** 岗位编码 */
    private String postCode;

    /** 岗位名称 */
    private String postName;

    /** 状态（0正常 1停用） */
    private String status;

    /** 外部系统岗位ID */
    private String externalId;
}
