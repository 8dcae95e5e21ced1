package com.zlw.qms.system.api.domain.dto;

import lombok.Data;

/**
 * 邮箱发送配置
 */
@Data
public class SysEmailInfoDto {

    /** SMTP服务器地址 */
    private String host;

    /** SMTP端口 */
    private Integer port;

    /** 邮箱账号 */
    private String username;

    /** 邮箱密码 */
    private String password;

    /** 协议 */
    private String protocol;
}
