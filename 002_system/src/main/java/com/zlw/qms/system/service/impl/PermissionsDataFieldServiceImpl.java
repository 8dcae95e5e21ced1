/*
 * Manages field-level data permission records by converting between request parameters, entities
 * and DTOs through PermissionsDataFieldParamMapper around PermissionsDataFieldMapper. The auth
 * listing loads the enabled fields and then fetches the granted permission ids for one subject.
 * That subject is a user, else a department, else a role. It then flags each DTO by whether its id
 * is in that granted set. The batch methods loop over single-row insert or update calls. The
 * remaining methods pass straight through to the mapper.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.system.api.domain.dto.PermissionsDataFieldDto;
import com.zlw.qms.system.domain.dto.PermissionsDataFieldParamMapper;
import com.zlw.qms.system.domain.query.PermissionsDataFieldQueryParam;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldUpdateParam;
import com.zlw.qms.system.mapper.PermissionsDataFieldMapper;
import com.zlw.qms.system.mapper.SysDeptPermissionsFieldMapper;
import com.zlw.qms.system.mapper.SysRolePermissionsFieldMapper;
import com.zlw.qms.system.mapper.SysUserPermissionsFieldMapper;
import com.zlw.qms.system.service.IPermissionsDataFieldService;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 权限字段 服务层实现
 */
@Service
public class PermissionsDataFieldServiceImpl implements IPermissionsDataFieldService {
    /**
     * 权限字段
     */
    @Autowired
    private PermissionsDataFieldMapper permissionsDataFieldMapper;

    /**
     * Converts add and update parameters into entities before writing, and converts query results
     * into DTOs before returning.
     */
    @Autowired
    private PermissionsDataFieldParamMapper paramMapper;

    /**
     * The user, department and role link mappers supply the granted-id lists.
     * selectPermissionsDataFieldListAuth consults only one of them per call.
     */
    @Autowired
    private SysUserPermissionsFieldMapper sysUserPermissionsFieldMapper;

    @Autowired
    private SysDeptPermissionsFieldMapper sysDeptPermissionsFieldMapper;

    @Autowired
    private SysRolePermissionsFieldMapper sysRolePermissionsFieldMapper;


    /**
     * 查询权限字段
     *
     * @param permissionId
     * @return
     */
    @Override
    public PermissionsDataFieldDto selectPermissionsDataFieldById(Long permissionId) {
        // The entity found by id is converted to a DTO, so callers never receive the raw entity.
        return paramMapper.entityDto(permissionsDataFieldMapper.selectPermissionsDataFieldById(permissionId));
    }


    /**
     * 权限字段列表
     *
     * @param param
     * @return
     */
    @Override
    public List<PermissionsDataFieldDto> selectPermissionsDataFieldList(PermissionsDataFieldQueryParam param) {

        return paramMapper.getParamListEntity(permissionsDataFieldMapper.selectPermissionsDataFieldList(param));
    }


    /**
     * 查询数据权限字段列表，标记被授权
     *
     * @param param
     * @return
     */
    @Override
    public List<PermissionsDataFieldDto> selectPermissionsDataFieldListAuth(PermissionsDataFieldQueryParam param) {
        // 查询正常的
        param.setStatus("0");

        // The status was just forced to "0" on the caller's own param, so this listing and the
        // grant lookups below both run with that status.
        List<PermissionsDataFieldDto> permissionsDataFieldDtos = paramMapper.getParamListEntity(permissionsDataFieldMapper.selectPermissionsDataFieldList(param));

        List<Long> permissionIds = new ArrayList<>();
        // User wins over department, and department over role. With both userId and deptId set,
        // only the user's grants are read.
        if (StringUtils.isNotEmpty(param.getUserId())) {
            permissionIds = sysUserPermissionsFieldMapper.selectUserExistPermissionsField(param);
        } else if (StringUtils.isNotEmpty(param.getDeptId())) {
            permissionIds = sysDeptPermissionsFieldMapper.selectDeptExistPermissionsField(param);
        } else {
            permissionIds = sysRolePermissionsFieldMapper.selectRoleExistPermissionsField(param);
        }
        // 如果ID存在，则设置标记为0
        final List<Long> finalPermissionIds = permissionIds;
        // The granted flag is inverted: 0 means authorised and 1 means not. For granted ids [5,
        // 9], a field with id 5 gets 0 and one with id 7 gets 1. List.contains scans linearly for
        // every DTO.
        permissionsDataFieldDtos.stream().forEach(per -> per.setIsAuth(finalPermissionIds.contains(per.getPermissionId()) ? 0 : 1));
        return permissionsDataFieldDtos;
    }


    @Override
    public List<Long> selectDataPermissionsFieldParallel(Set<Long> roles, Long deptId, Long userId) {
        // All three sources go into one mapper query, so combining role, department and user
        // grants happens in the query, not here.
        return permissionsDataFieldMapper.selectDataPermissionsFieldParallel(roles, deptId, userId);
    }

    /**
     * 新增权限字段
     *
     * @param addParam
     * @return
     */
    @Override
    public int insertPermissionsDataField(PermissionsDataFieldAddParam addParam) {
        // The add parameter is converted to an entity first; the return value is the mapper's
        // insert count.
        return permissionsDataFieldMapper.insertPermissionsDataField(paramMapper.getAddParamEntity(addParam));
    }


    /**
     * 修改权限字段
     *
     * @param updateParam
     * @return
     */
    @Override
    public int updatePermissionsDataField(PermissionsDataFieldUpdateParam updateParam) {
        return permissionsDataFieldMapper.updatePermissionsDataField(paramMapper.getUpdateParamEntity(updateParam));
    }

    /**
     * Updates perms by menu id rather than by permission id.
     */
    @Override
    public int updatePermissionsPerms(Long menuId, String perms) {
        return permissionsDataFieldMapper.updatePermissionsPerms(menuId, perms);
    }


    /**
     * 批量新增权限字段
     *
     * @param addParamList
     * @return
     */
    @Override
    public int batchInsertPermissionsDataField(List<PermissionsDataFieldAddParam> addParamList) {
        // The result is overwritten on every pass, so only the last row's count is returned. An
        // empty list returns 0, and results 1, 1, 0 return 0.
        int flag = 0;
        for (PermissionsDataFieldAddParam addParam : addParamList) {
            flag = permissionsDataFieldMapper.insertPermissionsDataField(paramMapper.getAddParamEntity(addParam));
        }
        return flag;
    }

    /**
     * 批量修改权限字段
     *
     * @param updateParamList
     * @return
     */
    @Override
    public int batchUpdatePermissionsDataField(List<PermissionsDataFieldUpdateParam> updateParamList) {
        // As with the batch insert, only the last update's count survives, and an empty list
        // yields 0.
        int flag = 0;
        for (PermissionsDataFieldUpdateParam updateParam : updateParamList) {
            flag = permissionsDataFieldMapper.updatePermissionsDataField(paramMapper.getUpdateParamEntity(updateParam));
        }
        return flag;
    }

    /**
     * 批量删除权限字段
     *
     * @param permissionIds
     * @return
     */
    @Override
    public int deletePermissionsDataFieldByIds(Long[] permissionIds) {
        // The whole array goes to the mapper in one call, and the mapper's count is returned
        // unchanged.
        return permissionsDataFieldMapper.deletePermissionsDataFieldByIds(permissionIds);
    }


    /**
     * 删除权限字段信息
     *
     * @param permissionId
     * @return
     */
    @Override
    public int deletePermissionsDataFieldById(Long permissionId) {
        return permissionsDataFieldMapper.deletePermissionsDataFieldById(permissionId);
    }
}
