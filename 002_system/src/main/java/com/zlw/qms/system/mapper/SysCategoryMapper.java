package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysCategory;

import java.util.List;

/**
 * 系统数据字典 数据层
 */
public interface SysCategoryMapper {

    /**
     * 查询系统数据字典
     *
     * @param categoryId 系统数据字典主键
     * @return 系统数据字典
     */
    public SysCategory selectSysCategoryById(String categoryId);

    /**
     * 查询系统数据字典列表
     *
     * @param sysCategory 系统数据字典
     * @return 系统数据字典集合
     */
    public List<SysCategory> selectSysCategoryList(SysCategory sysCategory);

    /**
     * 新增系统数据字典
     *
     * @param sysCategory 系统数据字典
     * @return 结果
     */
    public int insertSysCategory(SysCategory sysCategory);

    /**
     * 修改系统数据字典
     *
     * @param sysCategory 系统数据字典
     * @return 结果
     */
    public int updateSysCategory(SysCategory sysCategory);

    /**
     * 删除系统数据字典
     *
     * @param categoryId 系统数据字典主键
     * @return 结果
     */
    public int deleteSysCategoryById(String categoryId);

    /**
     * 批量删除系统数据字典
     *
     * @param categoryIds 需要删除的数据主键集合
     * @return 结果
     */
    public int deleteSysCategoryByIds(String[] categoryIds);
}
