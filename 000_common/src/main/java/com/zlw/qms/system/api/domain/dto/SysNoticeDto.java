package com.zlw.qms.system.api.domain.dto;

import com.zlw.qms.common.core.web.domain.BaseEntity;
import lombok.Data;

/**
 * 通知公告展示对象
 */
@Data
public class SysNoticeDto extends BaseEntity {
    private static final long serialVersionUID = 1L;

    /** 是否新记录（10天之内） */
    private Boolean isNew;
}
