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
}
