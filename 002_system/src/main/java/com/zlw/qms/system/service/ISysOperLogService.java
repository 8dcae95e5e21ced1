package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.SysOperLog;

import java.util.List;

/**
 * 操作日志 服务层
 * 
 */
public interface ISysOperLogService {
    /**
     * 新增操作日志
     * 
     * @param operLog 操作日志对象
     * @return
     */
    public int insertOperlog(SysOperLog operLog);

    /**
     * 查询系统操作日志集合
     * 
     * @param operLog 操作日志对象
     * @return 分页后的 操作日志集合
     */
    public List<SysOperLog> selectOperLogList(SysOperLog operLog);

    /**
     * 批量删除系统操作日志 （物理删除 真实删除）
     * 
     * @param operIds 需要删除的操作日志ID
     * @return
     */
    public int deleteOperLogByIds(Long[] operIds);

    /**
     * 查询操作日志详细
     * 
     * @param operId 操作ID
     * @return 操作日志对象
     */
    public SysOperLog selectOperLogById(Long operId);

    /**
     * 清空操作日志
     */
    public void cleanOperLog();
}
