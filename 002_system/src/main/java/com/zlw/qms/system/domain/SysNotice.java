/*
 * Holds one notice row with its id, title, type, content and view count, extending BaseEntity;
 * Lombok @Data generates the accessors, equals and hashCode.
 */
package com.zlw.qms.system.domain;

import com.zlw.qms.common.core.web.domain.BaseEntity;

import lombok.Data;

/**
 * 通知公告 sys_notice
 */
@Data
public class SysNotice extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 公告ID */
    private Long noticeId;

    /** 公告标题 */
    private String noticeTitle;

    /** 公告类型（1通知 2公告） */
    private String noticeType;

    /** 公告内容 */
    private String noticeContent;

    /** 浏览量 */
    private Long views;
}
