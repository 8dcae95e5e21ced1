package com.zlw.qms.system.service.impl;

import com.zlw.qms.common.core.utils.DateUtils;
import com.zlw.qms.system.domain.SysCategory;
import com.zlw.qms.system.mapper.SysCategoryMapper;
import com.zlw.qms.system.service.ISysCategoryService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统数据字典 服务层实现
 */
@Service
public class SysCategoryServiceImpl implements ISysCategoryService {
    @Autowired
    private SysCategoryMapper sysCategoryMapper;

    /**
     * 查询系统数据字典
     *
     * @param id 系统数据字典主键
     * @return 系统数据字典
     */
    @Override
    public SysCategory selectSysCategoryById(String id) {
        // The id is a String key and is passed to the mapper unchanged.
        return sysCategoryMapper.selectSysCategoryById(id);
    }


    /**
     * 查询系统数据字典列表
     *
     * @param sysCategory 系统数据字典
     * @return 系统数据字典
     */
    @Override
    public List<SysCategory> selectSysCategoryList(SysCategory sysCategory) {
        return sysCategoryMapper.selectSysCategoryList(sysCategory);
    }

    /**
     * 新增系统数据字典
     *
     * @param sysCategory 系统数据字典
     * @return 结果
     */
    @Override
    public int insertSysCategory(SysCategory sysCategory) {
        // Create time is always set here and overrides any value the caller put on the object.
        sysCategory.setCreateTime(DateUtils.getNowDate());
        return sysCategoryMapper.insertSysCategory(sysCategory);
    }


    /**
     * 修改系统数据字典
     *
     * @param sysCategory 系统数据字典
     * @return 结果
     */
    @Override
    public int updateSysCategory(SysCategory sysCategory) {
        // Only update time is stamped, and this method does not touch create time.
        sysCategory.setUpdateTime(DateUtils.getNowDate());
        return sysCategoryMapper.updateSysCategory(sysCategory);
    }


    /**
     * 批量删除系统数据字典
     *
     * @param ids 需要删除的系统数据字典主键
     * @return 结果
     */
    @Override
    public int deleteSysCategoryByIds(String[] ids) {
        // Keys here are strings, not the Long ids used by the permission services.
        return sysCategoryMapper.deleteSysCategoryByIds(ids);
    }


    /**
     * 删除系统数据字典信息
     *
     * @param id 系统数据字典主键
     * @return 结果
     */
    @Override
    public int deleteSysCategoryById(String id) {
        return sysCategoryMapper.deleteSysCategoryById(id);
    }
}
