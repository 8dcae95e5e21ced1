/*
 * Takes users, departments and posts pushed by an external system and merges them into the local
 * tables. Users are matched by user id, or by account name when no id is sent, and are then
 * updated or inserted; new users get a generated id and, if none was pushed, the encrypted initial
 * password. Departments are matched by external id, and their parent is found through the parent's
 * external id, after which their ancestor paths and their children's paths are rebuilt. The tree
 * endpoint walks nested children recursively and sends id-less top nodes down the same
 * single-department path that the batch endpoint uses. Posts are matched by external id and saved
 * in two batches.
 */
package com.zlw.qms.system.controller;

import com.alibaba.nacos.client.naming.utils.CollectionUtils;
import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.exception.CustomException;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.security.annotation.ZlwInnerAuth;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysPostJob;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.SysPost;
import com.zlw.qms.system.mapper.SysDeptMapper;
import com.zlw.qms.system.mapper.SysUserMapper;
import com.zlw.qms.system.service.ISysConfigService;
import com.zlw.qms.system.service.ISysDeptService;
import com.zlw.qms.system.service.ISysPostService;
import com.zlw.qms.system.service.ISysUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 外接用户信息同步
 */
@RestController
@RequestMapping("/external/synchronize")
@Api(tags = "外接用户信息同步Controller")
public class SysExternalSynInfoController extends BaseController{

    private static final Logger log = LoggerFactory.getLogger(SysExternalSynInfoController.class);

    @Autowired
    private ISysUserService userService;
    @Autowired
    private ISysDeptService deptService;

    @Autowired
    private SysUserMapper userMapper;
    @Autowired
    private SysDeptMapper deptMapper;

    @Resource
    private ISysPostService iSysPostService;

    /**
     * Supplies the configured initial password that new users receive when the push carries none.
     */
    @Autowired
    private ISysConfigService iSysConfigService;

    @ZlwInnerAuth
    @ApiOperation(value = "人员信息同步")
    @PostMapping(value = "/synUserInfo")
    public R<Boolean> synUserInfo(@Validated @RequestBody List<SysUser> datas){

        // 查询本地所有人员
        List<SysUser> userList = userService.selectUserListAll();
        // An empty or null body is reported as success (true) with a message, and nothing is
        // written.
        if (CollectionUtils.isEmpty(datas)){
            return  R.ok(true, "人员参数信息解析为null");
        }

        // 初始默认密码
        String initPwd = iSysConfigService.selectConfigByKey("sys.user.initPassword");
        // A blank config value falls back to the built-in default. The value is encrypted before
        // use and applies only to inserted users whose pushed password is empty.
        if (StringUtils.isBlank(initPwd)){
            initPwd = "1QAz@WSx";
        }

        // Snapshot of the local user ids taken before any write. For items that carry a userId,
        // membership here decides between update and insert.
        List<Long> userStringList = userList.stream().map( item -> item.getUserId()).collect(Collectors.toList());
        // Any exception in the loop, including a mapper failure, is logged with its message only
        // and rethrown as CustomException. This stops processing of the remaining items.
        try {
            log.info(userStringList.toString());
            System.out.println(userStringList.toString());
            // 遍历后台推送人员
            for (SysUser item : datas) {
                // 新增操作
                if (null == item.getUserId()) {
                    // 根据账号去匹配用户
                    List<Long> userIds = userMapper.selectUserListByUserId(item.getUserName());
                    // An existing account with the same name takes over the first matching id, and
                    // that row is updated with every pushed field. So a pushed user with no id
                    // never creates a second row for a known account.
                    if (!CollectionUtils.isEmpty(userIds)) {
                        item.setUserId(userIds.get(0));
                        userMapper.updateUser(item);
                    }else {
                        // 新增用户
                        item.setUserId(userMapper.selectUserByMax());
                        // A non-empty pushed password is stored as received. Only the fallback
                        // initial password goes through encryption.
                        item.setPassword(com.zlw.qms.common.core.utils.StringUtils.isNotEmpty(item.getPassword()) ? item.getPassword() : SecurityUtils.encryptPassword(initPwd) );
                        userMapper.insertUser(item);
                    }

                } else {
                    // 修改操作
                    if (userStringList.contains(item.getUserId())) {
                        userMapper.updateUser(item);
                    } else {
                        // 新增操作
                        item.setUserId(null != item.getUserId() ? item.getUserId() : userMapper.selectUserByMax());
                        item.setPassword(com.zlw.qms.common.core.utils.StringUtils.isNotEmpty(item.getPassword()) ? item.getPassword() : SecurityUtils.encryptPassword(initPwd) );
                        userMapper.insertUser(item);
                    }
                }
            }

        }catch (Exception e){
            log.error("SysUser;人员数据同步发生异常{}",e.getMessage());
            throw new CustomException("SysUser;人员数据同步发生异常!");
        }

        return R.ok(true);
    }

    @ZlwInnerAuth
    @ApiOperation(value = "树形部门信息同步")
    @PostMapping(value = "/synDpetInfo")
    public R<Boolean> synDpetInfo(@Validated @RequestBody List<SysDept> datas){

        // An empty body returns success with a message before the local departments are queried.
        if (CollectionUtils.isEmpty(datas)){
            return R.ok(true,"部门参数信息解析为null");
        }

        // 查询本地所有部门
        List<SysDept> deptList = deptService.selectDeptListAll();

        // 获取本地所有部门ID
        List<Long> deptStringList = deptList.stream().map(item -> item.getDeptId()).collect(Collectors.toList());

        // 递归解析树形结构（新增部门or修改部门）
        List<Long> dataMergeList = new ArrayList<>();
        // Each visited node's id is appended to dataMergeList in pre-order, so a parent's id comes
        // before its children's.
        recursionSaveDept( deptStringList,datas,dataMergeList);

        return R.ok(true);
    }

    /**
     * @description 部门批量同步
     * @param datas
     * @return
     */
    @ZlwInnerAuth
    @ApiOperation(value = "部门批量同步")
    @PostMapping(value = "/synBatchDpetInfo")
    public R<Boolean> synBatchDpetInfo(@Validated @RequestBody List<SysDept> datas){

        if (CollectionUtils.isEmpty(datas)){
            return R.ok(true,"部门参数信息解析为null");
        }
        // Only items with neither deptId nor parentId are synced; all others are skipped without
        // notice. A parent is resolved from the database by external id, so it must already exist
        // or appear earlier in the list. A missing parent throws, which ends the loop with the
        // earlier items already written.
        for (SysDept item : datas) {
            // 本次无父级部门同步
            if ( null == item.getDeptId() && null == item.getParentId()){
                // 同步操作
                synBatchDpetInfoOne(item);
            }
        }
        return R.ok(true,"部门同步成功！");
    }

    @ZlwInnerAuth
    @ApiOperation(value = "同步岗位信息")
    @PostMapping(value = "/synPostInfo")
    public R<Boolean> synPostInfo(@Validated @RequestBody List<SysPostJob> datas){

        List<SysPost> saveList = new ArrayList<>();
        List<SysPost> updateList = new ArrayList<>();

        //查询原有所有岗位数据
        List<SysPost> postList = iSysPostService.selectPostAll();

        // Only stored posts with a non-blank externalId are indexed. If two share an externalId,
        // the first one is kept.
        Map<String, SysPost> postMap = new HashMap<>();
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(postList)){
            postList = postList.stream().filter(item -> com.zlw.qms.common.core.utils.StringUtils.isNotBlank(item.getExternalId())).collect(Collectors.toList());

            if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(postList)){
                postMap = postList.stream().collect(Collectors.toMap(SysPost::getExternalId, i -> i, (k1,k2) -> k1));
            }
        }

        for (SysPostJob data : datas) {
            // A match updates the stored post in place, setting code, name and update time and
            // setting status to "0". An unmatched post is built new with create fields as well.
            if (postMap.containsKey(data.getExternalId())){
                SysPost sysPost = postMap.get(data.getExternalId());
                sysPost.setPostCode(data.getPostCode());
                sysPost.setPostName(data.getPostName());
                sysPost.setUpdateTime(new Date());
                sysPost.setUpdateBy("HZ");
                sysPost.setStatus("0");
                updateList.add(sysPost);
            }else {
                SysPost sysPost = new SysPost();
                sysPost.setExternalId(data.getExternalId());
                sysPost.setPostCode(data.getPostCode());
                sysPost.setPostName(data.getPostName());
                sysPost.setUpdateTime(new Date());
                sysPost.setUpdateBy("HZ");
                sysPost.setStatus("0");
                sysPost.setCreateBy("HZ");
                sysPost.setCreateTime(new Date());
                saveList.add(sysPost);
            }
        }
        // Inserts and updates go out as separate batch calls, each one skipped when its list is
        // empty.
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(saveList)){
            this.iSysPostService.insertBatch(saveList);
        }
        if (org.apache.commons.collections4.CollectionUtils.isNotEmpty(updateList)){
            this.iSysPostService.updateBatch(updateList);
        }

        return R.ok(true);
    }

    private void synBatchDpetInfoOne(SysDept item) {
        // The department's own externalId is the key that decides between insert and update.
        SysDept oldDept = deptMapper.selectDeptByExternalId(item.getExternalId());

        if ( null == oldDept ) {
            // 新增操作
            if (com.zlw.qms.common.core.utils.StringUtils.isNotEmpty(item.getParentCode())){
                SysDept newParentDept = deptMapper.selectDeptByExternalId(item.getParentCode());
                if ( null == newParentDept ){
                    log.error("SysDept;部门数据同步发生异常,父级部门不存在！");
                    throw new CustomException("SysDept;部门数据同步发生异常,父级部门不存在！");
                }

                item.setParentId(newParentDept.getDeptId());

                // Example: a parent with id 5 and ancestors "-1,1" gives this department the
                // ancestors "-1,1,5".
                SysDept info = this.deptMapper.selectDeptById(item.getParentId());
                // info 就是父级部门
                item.setAncestors(info.getAncestors().concat(",").concat(String.valueOf(item.getParentId())));
            }else {
                // With no parent code the department becomes a root, with parentId -1 and
                // ancestors "-1".
                item.setAncestors("-1");
                item.setParentId(-1L);
            }
            item.setDeptId(deptMapper.selectDeptByMax());

            // Example: with no pushed code and a generated id of 42, the code becomes "dept42".
            item.setDeptCode(com.zlw.qms.common.core.utils.StringUtils.isNotEmpty(item.getDeptCode()) ? item.getDeptCode() : "dept" + item.getDeptId());

            deptMapper.insertDept( item );
        }else {
            // 修改操作
            item.setDeptId(oldDept.getDeptId());

            if (com.zlw.qms.common.core.utils.StringUtils.isNotEmpty(item.getParentCode())){
                SysDept newParentDept = deptMapper.selectDeptByExternalId(item.getParentCode());
                if ( null == newParentDept ){
                    log.error("SysDept;部门数据同步发生异常,父级部门不存在！");
                    throw new CustomException("SysDept;部门数据同步发生异常,父级部门不存在！");
                }
                // 更新父级部门
                item.setParentId(newParentDept.getDeptId());

                // 更新ancestors
                String newAncestors = newParentDept.getAncestors().concat(",").concat( String.valueOf(newParentDept.getDeptId()));
                // The old path is read before it is overwritten so that the children can swap it
                // out of their own paths.
                String oldAncestors = oldDept.getAncestors();

                item.setAncestors(newAncestors);

                //  更新其子部门ancestors
                updateDeptChildren(item.getDeptId(), newAncestors, oldAncestors);
            }else {
                item.setAncestors("-1");
                item.setParentId(-1L);
                // Moving to the root swaps the old prefix for "-1" in every child path.
                updateDeptChildren(item.getDeptId(), "-1", oldDept.getAncestors());
            }
            item.setDeptCode(com.zlw.qms.common.core.utils.StringUtils.isNotEmpty(item.getDeptCode()) ? item.getDeptCode() : "dept" + item.getDeptId());
            deptMapper.updateDept( item );

            // 如果该部门是启用状态，则启用该部门的所有上级部门
            if ("0".equals(item.getStatus()) ){
                // Runs only after updateDept, so the status change works on the row that was just
                // saved.
                updateParentDeptStatus(item);
            }
        }
    }

    /**
     * 启用父部门以及父级部门的状态
     * @param dept
     */
    private void updateParentDeptStatus(SysDept dept) {
        // The pushed updateBy is saved before the stored row is reloaded, because reloading
        // replaces the dept reference and the stored value would win.
        String updateBy = dept.getUpdateBy();
        dept = deptMapper.selectDeptById(dept.getDeptId());
        dept.setUpdateBy(updateBy);
        deptMapper.updateDeptStatus(dept);
    }

    public void updateDeptChildren(Long deptId, String newAncestors, String oldAncestors)
    {
        // replaceFirst treats oldAncestors as a regular expression. Paths made of digits, commas
        // and "-1" match literally.
        List<SysDept> children = deptMapper.selectChildrenDeptById(deptId);
        for (SysDept child : children)
        {
            // 这一步完成，子部门的ancestors更新
            child.setAncestors(child.getAncestors().replaceFirst(oldAncestors, newAncestors));
        }
        // The batch update is only issued when there is at least one child.
        if (children.size() > 0)
        {
            deptMapper.updateDeptChildren(children);
        }
    }

    /**
     * 递归解析树形结构，部门同步接口（新增部门or修改部门）
     * @param deptStringList
     * @param datas
     * @param dataMergeList
     */
    private void recursionSaveDept(List<Long> deptStringList ,List<SysDept> datas, List<Long> dataMergeList) {
        // A null or empty children list ends the recursion at that branch.
        if ( !CollectionUtils.isEmpty(datas)){
            try {
                for (SysDept item : datas) {
                    // 第一层数据
                    if ( null == item.getDeptId() && null == item.getParentId()){
                        synBatchDpetInfoOne(item);
                        // 将其id追加到datas集合中
                        dataMergeList.add(item.getDeptId());
                        // 递归调用下一层数据
                        recursionSaveDept(deptStringList,item.getChildren(),dataMergeList);
                    }else {
                        // 1. 保存或者更新操作
                        saveOrUpdateDeptinfo( deptStringList, item);
                        // 2. 将其id追加到datas集合中
                        dataMergeList.add(item.getDeptId());
                        // 递归调用下一层数据
                        recursionSaveDept(deptStringList,item.getChildren(),dataMergeList);
                    }
                }
            }catch (Exception e){
                log.error("SysDept;部门数据同步发生异常{}",e.getMessage());
                // Each recursion level has its own catch, so an error deep in the tree is logged
                // and rewrapped once per level on its way up.
                throw new CustomException("SysDept;部门数据同步发生异常:{}",e);
            }
        }
    }

    /**
     * 保存或者更新部门操作
     * @param deptStringList
     * @param item
     */
    private void saveOrUpdateDeptinfo(List<Long> deptStringList ,SysDept item) {
        // Membership is checked against the snapshot taken before the sync started, not against
        // rows inserted during this request.
        if (deptStringList.contains(item.getDeptId())){
            deptMapper.updateDept( item );
        }else {
            deptMapper.insertDept( item );
        }
    }

    /**
     * 根据merge后台数据，保存后本地部门数据，删除多于的部门
     * @param deptList
     * @param dataStrings
     */
    private void removeDeptinfo( List<SysDept> deptList ,List<Long> dataStrings ) {
        // 根据新推送过来的部门id,筛选需要删除的部门数据
        List<SysDept> newRemoveList = deptList.stream().filter(item -> !dataStrings.contains(item.getDeptId())).collect(Collectors.toList());

        // Every local department whose id is missing from the merged id list is deleted through
        // deleteDeptRealityById, one call per department.
        if ( !CollectionUtils.isEmpty(newRemoveList)){
            // 遍历删除多余的部门信息
            newRemoveList.stream().forEach(item -> deptService.deleteDeptRealityById(item.getDeptId()));
        }
    }
}
