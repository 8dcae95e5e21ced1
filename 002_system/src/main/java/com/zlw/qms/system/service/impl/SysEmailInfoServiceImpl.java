/*
 * Stores SMTP configuration records through the mapper and sends HTML mail through the record
 * whose mark matches and whose status is "0". Insert and update with status "0" first call
 * updateStatusAll, in the same transaction, before writing the record. Sending copies the found
 * record into a DTO and gets a configured sender from mailSenderService. The message is built with
 * the injected mailSender, but it is sent with that configured sender. Recipients are resolved by
 * generateEmail, which turns usernames into the users' stored email addresses.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.common.core.utils.IdUtils;
import com.zlw.qms.common.message.service.IMailSenderService;
import com.zlw.qms.system.api.domain.EmailBuilder;
import com.zlw.qms.system.api.domain.SysEmailInfo;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.api.domain.dto.SysEmailInfoDto;
import com.zlw.qms.system.mapper.SysEmailInfoMapper;
import com.zlw.qms.system.service.ISysEmailInfoService;
import com.zlw.qms.system.service.ISysUserService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMessage;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysEmailInfoServiceImpl implements ISysEmailInfoService {
    private static final Logger log = LoggerFactory.getLogger(SysEmailInfoServiceImpl.class);

    @Autowired
    private SysEmailInfoMapper sysEmailInfoMapper;

    @Autowired
    private IMailSenderService mailSenderService;

    @Autowired
    private JavaMailSender mailSender;

    @Autowired
    private ISysUserService userService;

    @Override
    public SysEmailInfo selectSysEmailInfoById(String id) {
        return sysEmailInfoMapper.selectSysEmailInfoById(id);
    }

    @Override
    public SysEmailInfo selectSysEmailInfoByMark(String mark) {
        // The fixed "0" status filter means only a record with that status is returned; sendEmail
        // and batchSendEmail use the same lookup.
        return sysEmailInfoMapper.selectSysEmailInfoByMark(mark,"0");
    }

    @Override
    public List<SysEmailInfo> selectSysEmailInfoList(SysEmailInfo sysEmailInfo) {
        return sysEmailInfoMapper.selectSysEmailInfoList(sysEmailInfo);
    }

    /**
     * 校验SMTP 标识是否存在
     * @param mark 标识
     * @return 存在返回1 不存在返回0
     */
    @Override
    public String checkMarkUnique(String mark) {
        int count =  sysEmailInfoMapper.checkMarkUnique(mark);
        if (count > 0) {
            return "1";
        }
        return "0";
    }

    /**
     * 新增SMTP配置信息
     * @param sysEmailInfo smtp信息
     * @return 结果
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int insertSysEmailInfo(SysEmailInfo sysEmailInfo) {
        //启用状态全部修改为禁用
        if ("0".equals(String.valueOf(sysEmailInfo.getStatus()))) {
            // This runs before the insert, so the new record is written after the reset and is not
            // affected by it; a failure in either call rolls back both.
            sysEmailInfoMapper.updateStatusAll(null);
        }
        // Any id already on the argument is overwritten, so callers cannot choose the key.
        sysEmailInfo.setId(IdUtils.fastSimpleUUID());
        return sysEmailInfoMapper.insertSysEmailInfo(sysEmailInfo);
    }

    /**
     * 修改SMTP配置信息
     * @param sysEmailInfo smtp信息
     * @return 结果
     */
    @Override
    @Transactional(rollbackFor = {Exception.class, Error.class})
    public int updateSysEmailInfo(SysEmailInfo sysEmailInfo) {
        //启用状态全部修改为禁用
        if ("0".equals(String.valueOf(sysEmailInfo.getStatus()))) {
            // On update, the record's own id is passed, unlike the null used on insert; the reset
            // still runs before the record itself is written.
            sysEmailInfoMapper.updateStatusAll(sysEmailInfo.getId());
        }
        return sysEmailInfoMapper.updateSysEmailInfo(sysEmailInfo);
    }


    @Override
    public int updateStatusAll(String id) {
        return sysEmailInfoMapper.updateStatusAll(id);
    }

    /**
     * 批量删除SMTP 信息
     * @param ids 需要删除的id值
     * @return 结果
     */
    @Override
    public int deleteSysEmailInfoByIds(String[] ids){
        return sysEmailInfoMapper.deleteSysEmailInfoByIds(ids);
    }

    /**
     * 删除SMTP信息
     * @param id 需要删除的id值
     * @return 结果
     */
    @Override
    public int deleteSysEmailInfoById(String id) {
        return sysEmailInfoMapper.deleteSysEmailInfoById(id);
    }

    /**
     * 根据标识发送单封邮件
     * @param mark smtp标识
     * @param email 邮件信息
     * @return  结果
     * @throws MessagingException 邮件异常
     * @throws UnsupportedEncodingException 邮件异常
     */
    @Override
    public boolean sendEmail(String mark, EmailBuilder email) throws MessagingException, UnsupportedEncodingException {
        // The method stays false only when no record matches the mark with status "0"; errors
        // while building or sending are thrown, not returned as false.
        boolean flag = false;
        SysEmailInfoDto sysEmailInfoDto = new SysEmailInfoDto();
        SysEmailInfo sysEmailInfo = sysEmailInfoMapper.selectSysEmailInfoByMark(mark,"0");
        if(null != sysEmailInfo) {
            BeanUtils.copyProperties(sysEmailInfo, sysEmailInfoDto);
            // The sender is built from the stored configuration, so each mark can send through its
            // own server.
            JavaMailSenderImpl sender = mailSenderService.getMailSender(sysEmailInfoDto);

            // The From address is the configuration's username, whatever the caller set on the
            // builder.
            email.setUsername(sysEmailInfoDto.getUsername());
            // Entries may mix addresses and usernames, so they are resolved to a plain address
            // array before setTo.
            String[] emailArray = generateEmail(email.getEmail());
            MimeMessage message = mailSender.createMimeMessage();
            //开启多部件支持
            MimeMessageHelper helper = new MimeMessageHelper(message, true);
            helper.setFrom(email.getUsername(),"QMS质量管理系统");
            helper.setTo(emailArray);
            helper.setSubject(email.getSubject());
            //开启HTML邮件支持
            helper.setText(email.getContent(), true);
            sender.send(message);
            flag = true;
            log.info("接收email消息内容 <{}>",email.getContent());
        }
        return flag;
    }


    /**
     * 群发多封邮件
     * @param mark smtp标识
     * @param emails 邮件信息，集合
     * @return 结果
     * @throws Exception 邮件异常
     */
    @Override
    @Deprecated
    public boolean batchSendEmail(String mark, EmailBuilder... emails) throws Exception {
        // The result turns true after the loop, even when no builders are passed.
        boolean flag = false;
        SysEmailInfoDto sysEmailInfoDto = new SysEmailInfoDto();
        SysEmailInfo sysEmailInfo = sysEmailInfoMapper.selectSysEmailInfoByMark(mark,"0");
        if(null != sysEmailInfo) {
            BeanUtils.copyProperties(sysEmailInfo, sysEmailInfoDto);

            JavaMailSenderImpl sender = mailSenderService.getMailSender(sysEmailInfoDto);
            //批量发送邮件
            for (EmailBuilder email: emails) {
                email.setUsername(sysEmailInfoDto.getUsername());
                String[] emailArray = generateEmail(email.getEmail());
                MimeMessage message = mailSender.createMimeMessage();
                //开启多部件支持
                MimeMessageHelper helper = new MimeMessageHelper(message, true);
                helper.setFrom(email.getUsername(),"QMS质量管理系统");
                helper.setTo(emailArray);
                helper.setSubject(email.getSubject());
                //开启HTML邮件支持
                helper.setText(email.getContent(), true);
                // If one send throws, the remaining builders are not sent, and messages already
                // sent stay sent.
                sender.send(message);
                log.info("接收email消息内容 <{}>",email.getContent());
            }
            flag = true;
        }
        return flag;

    }

    /**
     * 在调用时，需要判定邮箱的格式是否是合法数据
     * @param email 存在两种，邮箱和用户唯一标识 (同时存在)
     * @return 邮箱地址信息
     */
    private String[] generateEmail(String[] email) {
        List<String> emailList = new ArrayList<>();
        List<String> userCodeList = new ArrayList<>();
        for (String s : email) {
            if (!checkEmail(s)) {
                userCodeList.add(s);
            } else {
                emailList.add(s);
            }
        }
        if (CollectionUtils.isNotEmpty(userCodeList)) {
            // Usernames are looked up in a single call; a name with no matching user adds nothing
            // to the result.
            List<SysUser> sysUsers = userService.selectUserByUserNameList(userCodeList.toArray(new String[userCodeList.size()]));
            // Users whose email is blank are dropped, so the returned array can be shorter than
            // the input.
            List<String> emails = sysUsers.stream().filter(item -> StringUtils.isNotBlank(item.getEmail())).map(SysUser::getEmail).collect(Collectors.toList());
            emailList.addAll(emails);
        }
        return emailList.toArray(new String[emailList.size()]);
    }

    private boolean checkEmail(String str) {
        String patt = "^[a-zA-Z0-9_.-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z0-9]{2,6}$";
        Pattern r = Pattern.compile(patt);
        Matcher matcher = r.matcher(str);
        return matcher.find();
    }
}
