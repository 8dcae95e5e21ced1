package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.SysEmailInfo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
* @title: 邮件发送信息 Mapper 接口
*/
public interface SysEmailInfoMapper {

    /**
     * 查询邮件发送标识
     *
     * @param id 邮件发送标识主键
     * @return 邮件发送标识
     */
    public SysEmailInfo selectSysEmailInfoById(String id);

    /**
     * 根据标识和状态查询邮件发送信息
     *
     * @param mark 标识
     * @param status 状态
     * @return 邮件发送标识
     */
    public SysEmailInfo selectSysEmailInfoByMark(@Param("mark") String mark, @Param("status") String status);

    /**
     * 查询邮件发送标识列表
     *
     * @param sysEmailInfo 邮件发送标识
     * @return 邮件发送标识集合
     */
    public List<SysEmailInfo> selectSysEmailInfoList(SysEmailInfo sysEmailInfo);

    /**
     * 统计标识的数量
     *
     * @param mark 标识
     * @return 数量
     */
    public int checkMarkUnique(String mark);

    /**
     * 新增邮件发送标识
     *
     * @param sysEmailInfo 邮件发送标识
     * @return 结果
     */
    public int insertSysEmailInfo(SysEmailInfo sysEmailInfo);

    /**
     * 修改邮件发送标识
     *
     * @param sysEmailInfo 邮件发送标识
     * @return 结果
     */
    public int updateSysEmailInfo(SysEmailInfo sysEmailInfo);

    /**
     * 除该ID外，全部标识修改为禁用
     *
     * @param id 邮件发送标识主键（可为空）
     * @return 结果
     */
    public int updateStatusAll(String id);

    /**
     * 删除邮件发送标识
     *
     * @param id 邮件发送标识主键
     * @return 结果
     */
    public int deleteSysEmailInfoById(String id);

    /**
     * 批量删除邮件发送标识
     *
     * @param ids 需要删除的数据主键集合
     * @return 结果
     */
    public int deleteSysEmailInfoByIds(String[] ids);
}
