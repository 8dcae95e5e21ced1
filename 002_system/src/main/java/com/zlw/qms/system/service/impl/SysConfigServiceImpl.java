/*
 * Serves configuration lookups by key. selectConfigByKey hands the key to the Spring-injected
 * SysConfigMapper and returns its string value with no caching and no default, so a key with no
 * stored value yields null.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.system.domain.SysConfig;
import com.zlw.qms.system.mapper.SysConfigMapper;
import com.zlw.qms.system.service.ISysConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 参数配置 服务层实现
 */
@Service
public class SysConfigServiceImpl implements ISysConfigService {
    @Autowired
    private SysConfigMapper configMapper;

    @Override
    public SysConfig selectConfigById(Long configId) {
        throw new UnsupportedOperationException();
    }

    /**
     * 根据键名查询参数配置信息
     *
     * @param configKey 参数key
     * @return 参数键值，没有该参数时为 null
     */
    @Override
    public String selectConfigByKey(String configKey) {
        // The key is passed unchanged, so any trimming or case handling is left to the caller or
        // to the query.
        return configMapper.selectConfigByKey(configKey);
    }

    @Override
    public List<SysConfig> selectConfigList(SysConfig config) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int insertConfig(SysConfig config) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateConfig(SysConfig config) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteConfigByIds(Long[] configIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void clearCache() {
        throw new UnsupportedOperationException();
    }

    @Override
    public String checkConfigKeyUnique(SysConfig config) {
        throw new UnsupportedOperationException();
    }
}
