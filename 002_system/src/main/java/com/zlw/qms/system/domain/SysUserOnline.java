package com.zlw.qms.system.domain;

import lombok.Data;

/**
 * 当前在线会话
 */
@Data
public class SysUserOnline {

    /** 用户名称 */
    private String userName;

    /** 登录IP地址 */
    private String ipaddr;
}
