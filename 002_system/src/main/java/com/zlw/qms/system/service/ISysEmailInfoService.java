package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.EmailBuilder;
import com.zlw.qms.system.api.domain.SysEmailInfo;

import java.io.UnsupportedEncodingException;
import java.util.List;

import javax.mail.MessagingException;

/**
* @title: 邮件发送信息
*/
public interface ISysEmailInfoService{

    /**
     * 查询邮件发送标识
     *
     * @param id 邮件发送标识主键
     * @return 邮件发送标识
     */
    public SysEmailInfo selectSysEmailInfoById(String id);


    /**
     * 查询发送邮件信息 用于发送邮件
     * @param mark
     * @return
     */
    public SysEmailInfo selectSysEmailInfoByMark(String mark);

    /**
     * 查询邮件发送标识列表
     *
     * @return 邮件发送标识集合
     */
    public List<SysEmailInfo> selectSysEmailInfoList(SysEmailInfo sysEmailInfo);


    /**
     * 唯一性判断
     * @param mark
     * @return
     */
    public String checkMarkUnique(String mark);

    /**
     * 新增邮件发送标识
     *
     * @return 结果
     */
    public int insertSysEmailInfo(SysEmailInfo sysEmailInfo);

    /**
     * 修改邮件发送标识
     *
     * @return 结果
     */
    public int updateSysEmailInfo(SysEmailInfo sysEmailInfo);

    /**
     * 修改所有标识状态
     * @param status
     * @return
     */
    public int updateStatusAll(String status);

    /**
     * 批量删除邮件发送标识
     *
     * @param ids 需要删除的邮件发送标识主键集合
     * @return 结果
     */
    public int deleteSysEmailInfoByIds(String[] ids);

    /**
     * 删除邮件发送标识信息
     *
     * @param id 邮件发送标识主键
     * @return 结果
     */
    public int deleteSysEmailInfoById(String id);

    /**
     * 发送邮件
     * @param title
     * @param emailBuilder
     * @return
     */
    public boolean sendEmail (String title, EmailBuilder emailBuilder) throws MessagingException, UnsupportedEncodingException;

    /**
     * 批量发送邮件
     * @param title 邮件标识
     * @param emailBuilderList 每封邮件的内容
     * @return
     * @throws Exception
     */
    @Deprecated
    public boolean batchSendEmail (String title, EmailBuilder... emailBuilderList) throws Exception;

}
