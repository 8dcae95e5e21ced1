/*
 * Manages row-rule data permission records through PermissionsDataRulesMapper, using
 * PermissionsDataRulesParamMapper to map parameters to entities and entities to DTOs. The auth
 * listing forces an enabled status and loads the rules. It then reads granted ids from one link
 * table, chosen as user first, then department, then role. Each rule is marked by whether its id
 * was granted. The batch methods call the single-row insert or update once per element. The other
 * methods delegate directly.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.system.api.domain.dto.PermissionsDataRulesDto;
import com.zlw.qms.system.domain.dto.PermissionsDataRulesParamMapper;
import com.zlw.qms.system.domain.query.PermissionsDataRulesQueryParam;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesUpdateParam;
import com.zlw.qms.system.mapper.PermissionsDataRulesMapper;
import com.zlw.qms.system.mapper.SysDeptPermissionsMapper;
import com.zlw.qms.system.mapper.SysRolePermissionsMapper;
import com.zlw.qms.system.mapper.SysUserPermissionsMapper;
import com.zlw.qms.system.service.IPermissionsDataRulesService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 数据权限配置 服务层实现
 */
@Service
public class PermissionsDataRulesServiceImpl implements IPermissionsDataRulesService {

    /**
     * Source of rule rows and the single-call parallel lookup of granted rule ids.
     */
    @Autowired
    private PermissionsDataRulesMapper permissionsDataRulesMapper;

    @Autowired
    private PermissionsDataRulesParamMapper paramMapper;

    /**
     * The link mappers for users, departments and roles supply granted rule ids. Only one is
     * queried per auth listing.
     */
    @Autowired
    private SysUserPermissionsMapper sysUserPermissionsMapper;

    @Autowired
    private SysDeptPermissionsMapper sysDeptPermissionsMapper;

    @Autowired
    private SysRolePermissionsMapper sysRolePermissionsMapper;

    /**
     * 查询数据权限配置
     *
     * @param permissionId
     * @return
     */
    @Override
    public PermissionsDataRulesDto selectPermissionsDataRulesById(Long permissionId) {
        // The entity is converted by entityDto, so the DTO shape is decided by the param mapper.
        return paramMapper.entityDto(permissionsDataRulesMapper.selectPermissionsDataRulesById(permissionId));
    }


    /**
     * 数据权限配置列表
     *
     * @param param
     * @return
     */
    @Override
    public List<PermissionsDataRulesDto> selectPermissionsDataRulesList(PermissionsDataRulesQueryParam param) {

        return paramMapper.getParamListEntity(permissionsDataRulesMapper.selectPermissionsDataRulesList(param));
    }


    /**
     * 数据权限配置列表，标记被授权
     *
     * @param param
     * @return
     */
    @Override
    public List<PermissionsDataRulesDto> selectPermissionsDataRulesListAuth(PermissionsDataRulesQueryParam param) {
        // 查询正常的
        param.setStatus("0");
        // The status "0" set just above on the caller's param filters this listing and is also
        // passed to the grant lookup.
        List<PermissionsDataRulesDto> permissionsDataRulesDtos = paramMapper.getParamListEntity(permissionsDataRulesMapper.selectPermissionsDataRulesList(param));

        List<Long> permissionIds = new ArrayList<>();
        // A userId takes priority over a deptId, and role grants are read only when neither is
        // set.
        if (StringUtils.isNotEmpty(param.getUserId())) {
            permissionIds = sysUserPermissionsMapper.selectUserExistPermissions(param);
        } else if (StringUtils.isNotEmpty(param.getDeptId())) {
            permissionIds = sysDeptPermissionsMapper.selectDeptExistPermissions(param);
        } else {
            permissionIds = sysRolePermissionsMapper.selectRoleExistPermissions(param);
        }
        // 如果ID存在，则设置标记为0
        final List<Long> finalPermissionIds = permissionIds;
        // isAuth 0 marks a granted rule and 1 an ungranted one. With granted ids [3], rules 3 and
        // 4 get 0 and 1.
        permissionsDataRulesDtos.stream().forEach(per -> per.setIsAuth(finalPermissionIds.contains(per.getPermissionId()) ? 0 : 1));
        return permissionsDataRulesDtos;
    }


    @Override
    public List<Long> selectDataPermissionsRulesParallel(Set<Long> roles, Long deptId, Long userId) {
        // Roles, department and user are resolved together in a single mapper query.
        return permissionsDataRulesMapper.selectDataPermissionsRulesParallel(roles, deptId, userId);
    }

    /**
     * 新增数据权限配置
     *
     * @param addParam
     * @return
     */
    @Override
    public int insertPermissionsDataRules(PermissionsDataRulesAddParam addParam) {
        // Conversion from the add parameter happens before the insert, and the insert count is
        // returned.
        return permissionsDataRulesMapper.insertPermissionsDataRules(paramMapper.getAddParamEntity(addParam));
    }


    /**
     * 修改数据权限配置
     *
     * @param updateParam
     * @return
     */
    @Override
    public int updatePermissionsDataRules(PermissionsDataRulesUpdateParam updateParam) {
        return permissionsDataRulesMapper.updatePermissionsDataRules(paramMapper.getUpdateParamEntity(updateParam));
    }

    /**
     * Perms are updated by menu id, not permission id.
     */
    @Override
    public int updatePermissionsPerms(Long menuId, String perms) {
        return permissionsDataRulesMapper.updatePermissionsPerms(menuId, perms);
    }


    /**
     * 批量新增数据权限配置
     *
     * @param addParamList
     * @return
     */
    @Override
    public int batchInsertPermissionsDataRules(List<PermissionsDataRulesAddParam> addParamList) {
        // Each insert overwrites flag, so the result is the last row's count, or 0 for an empty
        // list.
        int flag = 0;
        for (PermissionsDataRulesAddParam addParam : addParamList) {
            flag = permissionsDataRulesMapper.insertPermissionsDataRules(paramMapper.getAddParamEntity(addParam));
        }
        return flag;
    }

    /**
     * 批量修改数据权限配置
     *
     * @param updateParamList
     * @return
     */
    @Override
    public int batchUpdatePermissionsDataRules(List<PermissionsDataRulesUpdateParam> updateParamList) {
        // Only the final update's count is returned. An empty list returns 0.
        int flag = 0;
        for (PermissionsDataRulesUpdateParam updateParam : updateParamList) {
            flag = permissionsDataRulesMapper.updatePermissionsDataRules(paramMapper.getUpdateParamEntity(updateParam));
        }
        return flag;
    }

    /**
     * 批量删除数据权限配置
     *
     * @param permissionIds
     * @return
     */
    @Override
    public int deletePermissionsDataRulesByIds(Long[] permissionIds) {
        // Deletes all ids in one mapper call and returns its count.
        return permissionsDataRulesMapper.deletePermissionsDataRulesByIds(permissionIds);
    }


    /**
     * 删除数据权限配置信息
     *
     * @param permissionId
     * @return
     */
    @Override
    public int deletePermissionsDataRulesById(Long permissionId) {
        // Single-id delete, passed through unchanged.
        return permissionsDataRulesMapper.deletePermissionsDataRulesById(permissionId);
    }

}
