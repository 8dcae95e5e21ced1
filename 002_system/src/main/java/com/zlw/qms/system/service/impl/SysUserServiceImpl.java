/*
 * Spring service that answers user queries by delegating to the user mapper. It covers table-style
 * paged lists, lookups by user name, field search, department member lists and the list of users
 * who have left. selectUserList is the one method that builds its own response: it runs the list
 * query and a separate count query with the same filter object and packs both into a
 * TableDataInfo. The department lookups pull the department id out of the query parameter object,
 * except the paged variant, which passes the whole object on.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.system.api.domain.PwdByEmailVo;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.query.SysUserQueryParam;
import com.zlw.qms.system.mapper.SysUserMapper;
import com.zlw.qms.system.service.ISysUserService;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 用户 业务层处理
 */
@Service
public class SysUserServiceImpl implements ISysUserService {
    /**
     * The single mapper behind every query that has a body here. Spring injects it, so an instance
     * built with new has it null.
     */
    @Autowired
    private SysUserMapper userMapper;

    @Override
    public List<Map<String, Object>> groupUserLoginCount() {
        throw new UnsupportedOperationException();
    }

    /**
     * 根据条件分页查询用户列表（分页由调用方设置）
     *
     * @param sysUser 用户信息
     * @return 用户信息集合信息
     */
    @Override
    public TableDataInfo selectUserList(SysUser sysUser) {
        // Rows and total come from two separate queries over the same filter object, so total does
        // not depend on how many rows the list query returned. If paging limits the list to 10 of
        // 25 matches, total still reports 25.
        List<SysUser> list = userMapper.selectUserList(sysUser);
        TableDataInfo rspData = new TableDataInfo();
        // Code and message are fixed: the response reports 200 and the success text whenever both
        // queries return, even when the list is empty.
        rspData.setCode(200);
        rspData.setRows(list);
        rspData.setMsg("查询成功");
        rspData.setTotal(userMapper.selectUserListCount(sysUser));
        return rspData;
    }

    /**
     * 按给定字段查询用户列表
     *
     * @param sysUser 用户信息
     * @return 用户信息集合信息
     */
    @Override
    public List<SysUser> selectFullTextSearchUserList(SysUser sysUser) {
        // Passed straight through; the mapper query decides which SysUser fields act as search
        // terms.
        return userMapper.selectFullTextSearchUserList(sysUser);
    }

    /**
     * 通过用户名查询用户（带部门）
     *
     * @param userName 用户名
     * @return 用户对象信息
     */
    @Override
    public SysUser selectUserByUserName(String userName) {
        // No existence check is made here; the mapper's result, found or not, is returned as is.
        return userMapper.selectUserByUserName(userName);
    }

    /**
     * 通过用户名批量查询用户
     *
     * @param userName 用户名
     * @return 用户对象信息
     */
    @Override
    public List<SysUser> selectUserByUserNameList(String[] userName) {
        // One mapper call covers the whole array of names, rather than one lookup per name.
        return userMapper.selectUserByUserNameList(userName);
    }

    @Override
    public List<SysUser> selectByExternalIds(List<String> externalIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SysUser> selectUserByNickNameList(String[] nickName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SysUser> selectUserCompanies(List<String> userNameList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysUser selectUserCompany(String userName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysUser selectUserById(Long userId) {
        throw new UnsupportedOperationException();
    }

    /**
     * 查询全部用户
     *
     * @return 用户信息集合
     */
    @Override
    public List<SysUser> selectUserListAll() {
        // Returns the mapper's full list, with no filter object and no paging, so its size follows
        // the user table.
        return userMapper.selectUserListAll();
    }

    @Override
    public String selectUserRoleGroup(String userName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String selectUserPostGroup(String userName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String checkUserNameUnique(String userName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String checkPhoneUnique(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String checkEmailUnique(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysUser selectByEmail(String email) {
        throw new UnsupportedOperationException();
    }

    @Override
    public R<Object> sendEmailCaptcha(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public R<Object> resetPwdByEmail(PwdByEmailVo pwdByEmailVo) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void checkUserAllowed(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int insertUser(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateUser(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateUserStatus(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateConnectUser(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateUserProfile(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean updateUserAvatar(String userName, String avatar) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void saveUserOrg(Long[] userId, Long[] orgIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Long> selectOrgIdsByUserId(Long userId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<SysDept> selectSysDeptByUserId(Long userId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean batchUserSetRole(Long[] userId, Long[] roleId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int resetPwd(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int resetUserPwd(String userName, String password) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteUserById(Long userId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteUserByIds(Long[] userIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deleteUserRealityByIds(Long[] userIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String importUser(List<SysUser> userList, Boolean isUpdateSupport, String operName) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<String> selectUserNameByPostCodeAndDeptId(String postCode, Long deptId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysUser selectDeptUser(String deptId) {
        throw new UnsupportedOperationException();
    }

    /**
     * 查询部门及其下级部门的全部人员
     *
     * @param sysUserQueryParam 查询参数
     * @return 用户列表
     */
    @Override
    public List<SysUser> getDeptUserByListAll(SysUserQueryParam sysUserQueryParam) {
        // Only the department id is read from the query object, so its other fields have no effect
        // here. A null sysUserQueryParam throws NullPointerException before the mapper is called.
        return userMapper.selectDeptUserByListAll(sysUserQueryParam.getDeptId());
    }

    /**
     * 查询本部门的人员（不含下级部门）
     *
     * @param sysUserQueryParam 查询参数
     * @return 用户列表
     */
    @Override
    public List<SysUser> getDeptUserByList(SysUserQueryParam sysUserQueryParam) {
        // Same shape as the lookup above, but it calls the single-department mapper query; the two
        // methods differ only in which mapper query they call.
        return userMapper.selectDeptUserByList(sysUserQueryParam.getDeptId());
    }

    /**
     * 分页查询部门及其下级部门的人员（分页由调用方设置）
     *
     * @param sysUserQueryParam 查询参数
     * @return 用户列表
     */
    @Override
    public List<SysUser> getDeptUserByPageList(SysUserQueryParam sysUserQueryParam) {
        // Unlike the two lookups above, the whole query object goes to the mapper, so its other
        // fields can shape this query as the mapper defines.
        return userMapper.selectDeptUserByPageListAll(sysUserQueryParam);
    }

    /**
     * 查询离职员工（停用且有交接人）
     *
     * @return 用户列表
     */
    @Override
    public List<SysUser> findLeaveUsers() {
        // Takes no arguments because the rule for who counts as having left lives in the mapper
        // query. IdentityTest expects stopped users with a connect user to be included and stopped
        // users without one to be left out.
        return userMapper.findLeaveUsers();
    }

    @Override
    public SysUser selectBasicByAccount(String account) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int updateHomePageReport(SysUser user) {
        throw new UnsupportedOperationException();
    }

    @Override
    public SysUser getUserByAccount(String account) {
        throw new UnsupportedOperationException();
    }
}
