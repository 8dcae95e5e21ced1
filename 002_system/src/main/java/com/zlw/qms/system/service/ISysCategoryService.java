/*
 * Service contract for SysCategory records keyed by String ids, covering single lookup, listing by
 * example, insert, update and delete.
 */
package com.zlw.qms.system.service;

import com.zlw.qms.system.domain.SysCategory;

import java.util.List;

/**
 * 字典类型表
 * 
 */
public interface ISysCategoryService {
    public SysCategory selectSysCategoryById(String categoryId);

    public List<SysCategory> selectSysCategoryList(SysCategory category);
    public int insertSysCategory(SysCategory category);

    public int updateSysCategory(SysCategory category);

    /**
     * Batch form of deleteSysCategoryById.
     */
    public int deleteSysCategoryByIds(String[] categoryIds);

    public int deleteSysCategoryById(String categoryId);
}
