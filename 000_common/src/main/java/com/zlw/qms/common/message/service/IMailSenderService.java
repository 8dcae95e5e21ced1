package com.zlw.qms.common.message.service;

import com.zlw.qms.system.api.domain.dto.SysEmailInfoDto;
import org.springframework.mail.javamail.JavaMailSenderImpl;

/**
 * 邮件发送器服务
 */
public interface IMailSenderService {
    /**
     * 按邮箱配置创建邮件发送器
     *
     * @param sysEmailInfoDto 邮箱配置
     * @return 邮件发送器
     */
    JavaMailSenderImpl getMailSender(SysEmailInfoDto sysEmailInfoDto);
}
