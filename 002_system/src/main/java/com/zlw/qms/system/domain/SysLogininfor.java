package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 系统访问记录 sys_logininfor
 */
@Data
public class SysLogininfor {

    /** 访问ID */
    private Long infoId;
}
