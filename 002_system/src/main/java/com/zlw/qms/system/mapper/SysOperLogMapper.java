package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.SysOperLog;

/**
 * 操作日志 数据层
 */
public interface SysOperLogMapper {

    /**
     * 新增操作日志
     *
     * @param operLog 操作日志对象
     * @return 结果
     */
    public int insertOperlog(SysOperLog operLog);
}
