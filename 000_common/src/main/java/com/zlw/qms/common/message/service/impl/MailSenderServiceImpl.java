/*
 * Builds a new JavaMailSenderImpl on each call from one email configuration. It copies the host
 * and credentials, sets port and protocol only when they are given, and fixes the default
 * encoding.
 */
package com.zlw.qms.common.message.service.impl;

import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.message.service.IMailSenderService;
import com.zlw.qms.system.api.domain.dto.SysEmailInfoDto;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.stereotype.Service;

/**
 * 邮件发送器服务实现
 */
@Service
public class MailSenderServiceImpl implements IMailSenderService {
    /**
     * 按邮箱配置（服务器、端口、账号、密码、协议）创建邮件发送器；
     * 端口、协议为空时用 JavaMailSenderImpl 的默认值（协议默认 smtp）
     */
    @Override
    public JavaMailSenderImpl getMailSender(SysEmailInfoDto sysEmailInfoDto) {
        JavaMailSenderImpl sender = new JavaMailSenderImpl();
        sender.setHost(sysEmailInfoDto.getHost());
        // A null port keeps the sender's default, which lets JavaMail use the protocol's standard
        // port.
        if (sysEmailInfoDto.getPort() != null) {
            sender.setPort(sysEmailInfoDto.getPort());
        }
        sender.setUsername(sysEmailInfoDto.getUsername());
        sender.setPassword(sysEmailInfoDto.getPassword());
        // An empty protocol keeps the sender's default protocol.
        if (StringUtils.isNotEmpty(sysEmailInfoDto.getProtocol())) {
            sender.setProtocol(sysEmailInfoDto.getProtocol());
        }
        // UTF-8 becomes the default encoding for MIME messages created by this sender.
        sender.setDefaultEncoding("UTF-8");
        return sender;
    }
}
