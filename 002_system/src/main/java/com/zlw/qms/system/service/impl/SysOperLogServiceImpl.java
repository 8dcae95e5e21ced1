/*
 * Spring service that stores operation-log records by passing each SysOperLog to the injected
 * mapper unchanged. The caller gets the mapper's count back and can use it to tell whether the
 * record was written.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.system.api.domain.SysOperLog;
import com.zlw.qms.system.mapper.SysOperLogMapper;
import com.zlw.qms.system.service.ISysOperLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 操作日志 服务层处理
 */
@Service
public class SysOperLogServiceImpl implements ISysOperLogService {
    @Autowired
    private SysOperLogMapper operLogMapper;

    /**
     * 新增操作日志
     *
     * @param operLog 操作日志对象
     * @return 结果
     */
    @Override
    public int insertOperlog(SysOperLog operLog) {
        // No field is set or checked before the insert, so any defaults must come from the caller
        // or from the mapper.
        return operLogMapper.insertOperlog(operLog);
    }

    @Override
    public List<SysOperLog> selectOperLogList(SysOperLog operLog) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteOperLogByIds(Long[] operIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysOperLog selectOperLogById(Long operId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cleanOperLog() {
        throw new UnsupportedOperationException();
    }
}
