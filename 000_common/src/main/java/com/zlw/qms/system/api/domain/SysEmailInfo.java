/*
 * SMTP mailbox configuration row: host, port, account, password and protocol, with a status flag;
 * the @Excel fields are the named export columns, while id and password carry no such mark.
 */
package com.zlw.qms.system.api.domain;

import com.zlw.qms.common.core.annotation.Excel;
import com.zlw.qms.common.core.web.domain.BaseEntity;
import lombok.Data;

/**
 * 邮箱服务信息对象 sys_email_info
 */
@Data
public class SysEmailInfo extends BaseEntity {
    /**
     * Fixed so serialized copies stay compatible.
     */
    private static final long serialVersionUID = 1L;

    /** 主键 */
    private String id;

    /** 邮箱标识 */
    @Excel(name = "邮箱标识")
    private String mark;

    /** SMTP服务器地址 */
    @Excel(name = "SMTP服务器地址")
    private String host;

    /** SMTP端口 */
    @Excel(name = "SMTP端口")
    private Integer port;

    /** 邮箱账号 */
    @Excel(name = "邮箱账号")
    private String username;

    /** 邮箱密码 */
    private String password;

    /** 协议 */
    @Excel(name = "协议")
    private String protocol;

    /** 状态（0启用 1禁用） */
    @Excel(name = "状态")
    private String status;

    /** 备注 */
    @Excel(name = "备注")
    private String remark;
}
