package com.zlw.qms.system.service;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.system.api.domain.PwdByEmailVo;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.query.SysUserQueryParam;

import java.util.List;
import java.util.Map;

/**
 * 用户 业务层
 *
 */
public interface ISysUserService {


    /**
     * 统计每日登录人员
     *
     * @return
     */
    List<Map<String, Object>> groupUserLoginCount();

    /**
     * 根据条件分页查询用户列表
     *
     * @param sysUser 用户信息
     * @return 用户信息集合信息
     */
    TableDataInfo selectUserList(SysUser sysUser);

    /**
     * 根据条件分页查询用户列表，按全文搜索
     *
     * @param sysUser 用户信息
     * @return 用户信息集合信息
     */
    List<SysUser> selectFullTextSearchUserList(SysUser sysUser);

    /**
     * 通过用户名查询用户
     *
     * @param userName 用户名
     * @return 用户对象信息
     */
    SysUser selectUserByUserName(String userName);

    /**
     * 通过用户名查询用户s
     *
     * @param userName 用户名
     * @return 用户对象信息
     */
    List<SysUser> selectUserByUserNameList(String[] userName);


    /**
     * Looks users up by a list of external ids in one call. The result is a flat list, so nothing
     * in this signature matches each result to a position in the input.
     */
    List<SysUser> selectByExternalIds( List<String> externalIds);

    /**
     * Takes an array of nick names and returns a flat list. It is the nick-name counterpart of
     * selectUserByUserNameList.
     */
    public List<SysUser> selectUserByNickNameList( String nickName[]);



    /**
     * Batch form of selectUserCompany, so many user names are handled in one call instead of one
     * call per name.
     */
    List<SysUser> selectUserCompanies(List<String> userNameList);

    SysUser selectUserCompany(String userName);


    /**
     * 通过用户ID查询用户
     *
     * @param userId 用户ID
     * @return 用户对象信息
     */
    SysUser selectUserById(Long userId);

    /**
     * 查询全部用户
     *
     * @return 用户信息集合
     */
    List<SysUser> selectUserListAll();

    /**
     * 查询用户所属角色组
     *
     * @param userName 用户名
     * @return 结果
     */
    String selectUserRoleGroup(String userName);

    /**
     * 查询用户所属岗位组
     *
     * @param userName 用户名
     * @return 结果
     */
    String selectUserPostGroup(String userName);

    /**
     * 校验用户名称是否唯一
     *
     * @param userName 用户名
     * @return 结果
     */
    String checkUserNameUnique(String userName);

    /**
     * 校验手机号码是否唯一
     *
     * @param user 用户信息
     * @return 结果
     */
    String checkPhoneUnique(SysUser user);

    /**
     * 校验email是否唯一
     *
     * @param user 用户信息
     * @return 结果
     */
    String checkEmailUnique(SysUser user);

    /**
     * 根据邮箱查找用户是否存在
     *
     * @param email
     * @return
     */
    SysUser selectByEmail(String email);

    /**
     * The two email password-reset steps return an R result instead of the int row count used by
     * the other update methods here.
     */
    R<Object> sendEmailCaptcha(SysUser user);

    /**
     * The reset data comes in a PwdByEmailVo, not a SysUser.
     */
    R<Object> resetPwdByEmail(PwdByEmailVo pwdByEmailVo);

    /**
     * 校验用户是否允许操作
     *
     * @param user 用户信息
     */
    void checkUserAllowed(SysUser user);

    /**
     * 新增用户信息
     *
     * @param user 用户信息
     */
    int insertUser(SysUser user);

    /**
     * 修改用户信息
     *
     * @param user 用户信息
     * @return 结果
     */
    int updateUser(SysUser user);

    /**
     * 变更状态
     *
     * @param user
     * @return
     */
    int updateUserStatus(SysUser user);

    /**
     * 对接系统变更用户信息
     *
     * @param user
     * @return
     */
    int updateConnectUser(SysUser user);

    /**
     * 用户个人中心修改
     *
     * @param user
     * @return
     */
    int updateUserProfile(SysUser user);

    /**
     * 修改用户头像
     *
     * @param userName 用户名
     * @param avatar   头像地址
     * @return 结果
     */
    boolean updateUserAvatar(String userName, String avatar);

    /**
     * 用户授权组织
     *
     * @param userId
     * @param orgIds
     */
    void saveUserOrg(Long[] userId, Long[] orgIds);

    /**
     * 根据用户id获取组织
     *
     * @param userId
     * @return
     */
    List<Long> selectOrgIdsByUserId(Long userId);

    /**
     * 根据用户id获取机构
     *
     * @param userId
     * @return
     */
    List<SysDept> selectSysDeptByUserId(Long userId);

    /**
     * Takes the user ids and role ids together and reports one boolean for the whole batch, not a
     * count per user.
     */
    boolean batchUserSetRole(Long[] userId, Long[] roleId);


    /**
     * 重置用户密码
     *
     * @param user 用户信息
     * @return 结果
     */
    int resetPwd(SysUser user);

    /**
     * 重置用户密码
     *
     * @param userName 用户名
     * @param password 密码
     * @return 结果
     */
    int resetUserPwd(String userName, String password);


    /**
     * 通过用户ID删除用户
     *
     * @param userId 用户ID
     * @return 结果
     */
    int deleteUserById(Long userId);

    /**
     * 批量删除用户信息
     *
     * @param userIds 需要删除的用户ID
     * @return 结果
     */
    int deleteUserByIds(Long[] userIds);

    /**
     * 真删除用户
     *
     * @param userIds
     * @return
     */
    int deleteUserRealityByIds(Long[] userIds);

    /**
     * 导入用户数据
     *
     * @param userList        用户数据列表
     * @param operName        操作用户
     * @return 结果
     */
    public String importUser(List<SysUser> userList, Boolean isUpdateSupport, String operName);


    /**
     * Returns bare user names instead of SysUser objects, filtered by both post code and
     * department id.
     */
    List<String> selectUserNameByPostCodeAndDeptId(String postCode, Long deptId);

    /**
     * 部门负责人
     *
     * @param deptId
     * @return
     */
    SysUser selectDeptUser(String deptId);

    /**
     * @Description：查询部门用户
     */
    List<SysUser> getDeptUserByListAll(SysUserQueryParam sysUserQueryParam);

    /**
     * Takes the same SysUserQueryParam as getDeptUserByListAll and getDeptUserByPageList. Here the
     * three differ only in name, so the implementation decides which rows each one returns.
     */
    List<SysUser> getDeptUserByList(SysUserQueryParam sysUserQueryParam);

    List<SysUser> getDeptUserByPageList(SysUserQueryParam sysUserQueryParam);

    /**
     * 查询离职员工
     */
    List<SysUser> findLeaveUsers();

    /**
     * There are two account lookups, this one and getUserByAccount, and both take the same account
     * string.
     */
    SysUser selectBasicByAccount(String account);

    /**
     * 首页看板设置
     *
     * @param user
     * @return
     */
    int updateHomePageReport(SysUser user);

    /**
     * @Description：根据账号获取用户
     */
    SysUser getUserByAccount(String account);

}
