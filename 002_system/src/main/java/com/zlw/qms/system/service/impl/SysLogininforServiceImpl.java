/*
 * Spring service that records login attempts by handing each SysLogininfor straight to the
 * injected mapper. Nothing is checked, defaulted or rewritten here, so the fields the caller
 * filled in are exactly what reach the mapper.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.system.domain.SysLogininfor;
import com.zlw.qms.system.mapper.SysLogininforMapper;
import com.zlw.qms.system.service.ISysLogininforService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统访问日志情况信息 服务层处理
 */
@Service
public class SysLogininforServiceImpl implements ISysLogininforService {
    @Autowired
    private SysLogininforMapper logininforMapper;

    /**
     * 新增系统登录日志
     *
     * @param logininfor 访问日志对象
     * @return 结果
     */
    @Override
    public int insertLogininfor(SysLogininfor logininfor) {
        // The returned int is the mapper's affected-row count, passed back unchanged.
        return logininforMapper.insertLogininfor(logininfor);
    }

    @Override
    public List<SysLogininfor> selectLogininforList(SysLogininfor logininfor) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteLogininforByIds(Long[] infoIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void cleanLogininfor() {
        throw new UnsupportedOperationException();
    }
}
