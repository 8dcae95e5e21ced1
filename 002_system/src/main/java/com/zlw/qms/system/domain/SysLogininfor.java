package com.zlw.qms.system.domain;

import lombok.Data;

import java.util.Date;

/**
 * 系统访问记录 sys_logininfor
 */
@Data
public class SysLogininfor {

    /** 访问ID */
    private Long infoId;

    /** 用户账号 */
    private String userName;

    /** 登录状态（0成功 1失败） */
    private String status;

    /** 提示信息 */
    private String msg;

    /** 访问时间 */
    private Date loginTime;
}
