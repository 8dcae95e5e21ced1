package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.query.SysUserQueryParam;
import com.zlw.qms.system.domain.vo.UserLoginVo;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * Data access for users and their organisation links. Deletes come in a logical form (status
 * change) and a physical form.
 */
public interface SysUserMapper {
    /**
     * 根据条件分页查询用户列表
     * 
     * @param sysUser 用户信息
     * @return 用户信息集合信息
     */
    List<SysUser> selectUserList(SysUser sysUser);

    /**
     * Counts what selectUserList matches. Pass it the same SysUser filter so that a page and its
     * total agree.
     */
    int selectUserListCount(SysUser sysUser);


    /**
     * 查询所有部门下的员工信息
     *
     * @return 用户信息集合信息
     */
    List<SysUser> selectDeptUser(@Param("userName") String userName);

    /**
     * 全文搜索 查询所有用户
     *
     * @return 用户信息集合信息
     */
    List<SysUser> selectFullTextSearchUserList(SysUser sysUser);

    /**
     * 根据userId 获取最大用户ID
     * @return
     */
    Long selectUserByMax();

    /**
     * 通过用户名查询用户
     * 
     * @param userName 用户名
     * @return 用户对象信息
     */
    SysUser selectUserByUserName(String userName);

    /**
     * 通过用户名批量查询用户信息
     *
     * @param usernames 用户名数组
     * @return 用户对象信息
     */
    List<SysUser> selectUserByUserNameList(@Param("usernames") String[] usernames);

    /**
     * 通过用户名批量查询用户信息
     *
     * @param nickNames 用户名数组
     * @return 用户对象信息
     */
    List<SysUser> selectUserByNickNameList(@Param("nickNames") String[] nickNames);


    /**
     * Batch lookup. The list is bound as externalIds, so the mapped statement must use that name.
     */
    List<SysUser> selectByExternalIds(@Param("externalIds") List<String> externalIds);


    /**
     * Batch form of the basic account lookup. The list is bound under the name userNameList.
     */
    List<SysUser> selectBasicByAccounts(@Param("userNameList") List<String> userNameList);

    /**
     * 通过用户ID查询用户
     * 
     * @param userId 用户ID
     * @return 用户对象信息
     */
    SysUser selectUserById(Long userId);

    /**
     * 通过用户ID查询用户
     *
     * @param userId 用户ID
     * @return 用户对象信息
     */
    List<Long> selectUserListByUserId(String userId);

    /**
     * 根据用户Code查询用户信息
     * @param code
     * @return
     */
    SysUser selectUserByCode(String code);

    /**
     * 获取所有用户，包括在职和离职
     *
     * @return 所有用户列表
     */
    List<SysUser> selectUserListAll();

    /**
     * 新增用户信息
     * 
     * @param sysUser 用户信息
     * @return 结果
     */
    int insertUser(SysUser sysUser);

    /**
     * 修改用户信息
     * 
     * @param sysUser 用户信息
     * @return 结果
     */
    int updateUser(SysUser sysUser);

    /**
     * 修改用户头像
     * 
     * @param userName 用户名
     * @param avatar 头像地址
     * @return 结果
     */
    int updateUserAvatar(@Param("userName") String userName, @Param("avatar") String avatar);

    /**
     * 重置用户密码
     * 
     * @param userName 用户名
     * @param password 密码
     * @return 结果
     */
    int resetUserPwd(@Param("userName") String userName, @Param("password") String password);

    /**
     * 通过用户ID删除用户 （逻辑删除，修改离职状态为离职）
     * 
     * @param userId 用户ID
     * @return 结果
     */
    int deleteUserById(Long userId);

    /**
     * 通过用户ID删除用户 （逻辑删除，修改离职状态为离职）
     *
     * @param userIds 用户ID
     * @return 结果
     */
    int deleteUserByIds(Long[] userIds);

    /**
     * 通过用户ID删除用户 （物理删除，真实删除）
     *
     * @param userIds 用户ID
     * @return 结果
     */
    int deleteUserRealityByIds(Long[] userIds);

    /**
     * 校验用户名称是否唯一
     * 
     * @param userName 用户名称
     * @return 结果
     */
    int checkUserNameUnique(String userName);

    /**
     * 校验手机号码是否唯一
     * 
     * @param phone 手机号码
     * @return 结果
     */
    SysUser checkPhoneUnique(String phone);

    /**
     * 校验email是否唯一
     * 
     * @param email 用户邮箱
     * @return 结果
     */
    SysUser checkEmailUnique(String email);

    List<String> selectUserNameByPostCodeAndDeptId(String postStr, Long deptId);


    /**
     * Filters department users with a SysUserQueryParam rather than a single department id.
     */
    List<SysUser> selectDeptUserByPageListAll(SysUserQueryParam queryParam);

    List<SysUser> selectDeptUserByListAll(Long deptId);

    List<SysUser> selectDeptUserByList(Long deptId);

    /* 保存用户组织信息 */
    int saveUserOrg(Map<String, Object> userOrgMap);

    /* 删除用户组织信息 */
    int deleteUserOrgByUserId(Long userId);

    /**
     * Returns the organisations linked to one user as SysDept rows.
     */
    List<SysDept> selectUserOrgByUserId(@Param("userId") Long userId);

    /**
     * The time bounds are passed as strings, so their format must match what the statement
     * compares against.
     */
    List<UserLoginVo> findUserLoginCount(@Param("startTime") String startTime, @Param("endTime") String endTime);

    List<SysUser> findLeaveUsers();

    /**
     * 通过用户名查询用户 (基础查询 只查询基本信息)
     *
     * @param userName 用户名
     * @return 用户对象信息
     */
    SysUser selectBasicByAccount(String userName);

    /**
     * 更新首页报表配置信息
     * @param user
     * @return
     */
    int updateHomePageReport(SysUser user);

    /**
     * Has a single-object return type, so MyBatis throws if more than one row shares the phone. No
     * match gives null.
     */
    SysUser selectUserByPhone(String phone);
}
