package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysUserMenu;

import java.util.List;

/**
 * 用户和菜单关联表 数据层
 * 
 */
public interface SysUserMenuMapper {

    /**
     * 用户是否已经有菜单
     * @param userId
     * @return 有 表示 存在
     */
    public int checkMenuExistUser(Long userId);


    /**
     * 通过用户ID删除用户和菜单关联
     * 
     * @param userId 用户ID
     * @return 结果
     */
    public int deleteUserMenuByUserId(Long userId);

    /**
     * 删除用户菜单 表单信息
     *
     * @return
     */
    public int deleteUserMenu(Long[] userId);

    /**
     * 批量新增用户菜单信息
     * 
     * @param userMenuList 用户传入列表
     * @return 结果
     */
    public int batchUserMenu(List<SysUserMenu> userMenuList);

}
