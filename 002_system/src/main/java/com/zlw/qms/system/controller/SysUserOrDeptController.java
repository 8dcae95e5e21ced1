/*
 * Serves department and user lists for pickers. The tree endpoint lazily loads one department with
 * its direct child departments, merges in that department's users, and returns a single-root tree.
 * Other endpoints list a department's users, combine users from several departments without
 * repeating a userName, page through users, return a first page of ten users, and run a full-text
 * user search. Every endpoint reads through deptService or userService.
 */
package com.zlw.qms.system.controller;

import com.github.pagehelper.PageHelper;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.common.core.utils.sql.SqlUtil;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.AjaxResult;
import com.zlw.qms.common.core.web.page.PageDomain;
import com.zlw.qms.common.core.web.page.TableDataInfo;
import com.zlw.qms.common.core.web.page.TableSupport;
import com.zlw.qms.system.api.domain.SysDept;
import com.zlw.qms.system.api.domain.SysUser;
import com.zlw.qms.system.domain.query.SysUserQueryParam;
import com.zlw.qms.system.service.ISysDeptService;
import com.zlw.qms.system.service.ISysUserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 选择部门&&人员的rest接口
 * tree就层级关系的部门列表
 * list就是部门或人员列表
 */
@RestController
@Api(tags = "选择人员部门信息管理")
@RequestMapping("/userOrdept")
public class SysUserOrDeptController extends BaseController
{
    /**
     * Source of department rows and of the tree-building helper.
     */
    @Autowired
    private ISysDeptService deptService;

    /**
     * Source of user lists for the department queries.
     */
    @Autowired
    private ISysUserService userService;

    /**
     * 获取部门下拉树列表
     */
    @ApiOperation("懒加载获取部门&人员列表")
    @GetMapping("/tree/deptOrUserLisr")
    public AjaxResult deptOrUserLisr(@RequestParam("deptId") Long deptId)
    {
        // A null id is treated as 0, so the lookup starts from department 0.
        deptId = null == deptId ? 0L : deptId;

        List<SysDept> sysDepts = new ArrayList<>();

        // Both the node itself and its direct children are loaded, giving one level of the tree
        // per request.
        SysDept sysDept = deptService.selectDeptById(deptId);
        List<SysDept> deptList = deptService.selectDeptByParentId(deptId);
        // Children are always set to a list, empty when the department has none, so the node never
        // carries null children.
        sysDept.setChildren(!deptList.isEmpty() ? deptList : new ArrayList<>());
        sysDepts.add(sysDept);

        // Only the users of deptId are passed in, together with the single root node, to build the
        // combined tree.
        return AjaxResult.success(deptService.buildDeptOrUserTreeSelect(sysDepts,
                userService.getDeptUserByList(SysUserQueryParam.builder().deptId(deptId).build())));
    }

    @ApiOperation("获取当前部门所有人员")
    @GetMapping("/list")
    public AjaxResult getUserList(@RequestParam("deptId") Long deptId)
    {
        // Returns every user found for the department, with no paging.
        return AjaxResult.success(userService.getDeptUserByListAll(SysUserQueryParam.builder().deptId(deptId).build()));
    }

    @ApiOperation("并级查询部门所有人员之和")
    @GetMapping("/parallelLevel/list")
    public AjaxResult getParallelLevelUserList(@RequestParam("deptIds") String deptIds)
    {
        List<SysUser> result = new ArrayList<>();
        List<String> list = new ArrayList<>();
        // A null or empty deptIds returns an empty list. For "3,5", users of department 3 are
        // added first, then those of 5, and a user in both keeps the position of their first
        // appearance.
        if (StringUtils.isNotEmpty(deptIds)) {
            String[] deptIdStrs = deptIds.split(",");
            for (String deptId : deptIdStrs) {
                // Long.valueOf rejects any part that is not a plain number, such as one with a
                // space, and throws NumberFormatException.
                List<SysUser> userlist = userService.getDeptUserByListAll(SysUserQueryParam.builder().deptId(Long.valueOf(deptId)).build());
                if (null != userlist) {
                    for (SysUser user : userlist) {
                        // Duplicates are detected by userName through a linear list search, so the
                        // first user seen with a given name is kept.
                        if (!list.contains(user.getUserName())) {
                            list.add(user.getUserName());
                            result.add(user);
                        }
                    }
                }
            }
        }
        return AjaxResult.success(result);
    }
    @ApiOperation("分页获取同部门下所有人")
    @GetMapping("/list/getUserList")
    public TableDataInfo getUserList(SysUserQueryParam user)
    {
        // Paging parameters from the request apply to the user query that follows.
        startPage();
        List<SysUser> list = userService.getDeptUserByPageList(user);
        return getDataTable(list);
    }

    @ApiOperation("获取用户id获取最近10人员")
    @GetMapping("/list/getRecently10User")
    public AjaxResult getRecently10User(@RequestParam("userId")Long userId)
    {
        // Only the sort order comes from the request, escaped through SqlUtil. The page is fixed
        // at the first page of 10 rows.
        PageDomain pageDomain = TableSupport.buildPageRequest();
        String orderBy = SqlUtil.escapeOrderBySql(pageDomain.getOrderBy());
        PageHelper.startPage(1, 10, orderBy);
        // The query uses an empty SysUser filter, so the result is the first 10 users in the
        // requested order.
        return AjaxResult.success(userService.selectUserList(new SysUser()));
    }

    @GetMapping(value = "/queryWhere/list")
    public AjaxResult queryWhereList(SysUser user)
    {
        // The request's user fields are used as the full-text search criteria.
        return AjaxResult.success(userService.selectFullTextSearchUserList(user));
    }
}
