package com.zlw.qms.system.api.domain;

import lombok.Data;

/**
 * 邮件构建参数
 */
@Data
public class EmailBuilder {

    /** 收件人（邮箱或用户账号） */
    private String[] email;

    /** 邮件主题 */
    private String subject;

    /** 邮件内容 */
    private String content;

    /** 发件人账号 */
    private String username;
}
