package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.dto.PermissionsDataFieldDto;
import com.zlw.qms.system.domain.query.PermissionsDataFieldQueryParam;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldUpdateParam;

import java.util.List;
import java.util.Set;

/**
* @title: 数据权限-字段权限 服务接口
*/
public interface IPermissionsDataFieldService {

    /**
     * 查询数据权限-字段权限
     *
     * @param id 数据权限-字段权限主键
     * @return 数据权限-字段权限
     */
    public PermissionsDataFieldDto selectPermissionsDataFieldById(Long id);

    /**
     * 查询数据权限-字段权限列表
     *
     * @return 数据权限-字段权限集合
     */
    List<PermissionsDataFieldDto> selectPermissionsDataFieldList(PermissionsDataFieldQueryParam queryParam);

    /**
     * 根据菜单名称查询 授权字典信息
     * @param queryParam
     * @return
     */
    List<PermissionsDataFieldDto> selectPermissionsDataFieldListAuth(PermissionsDataFieldQueryParam queryParam);

    /**
     * 查询权限题 字典集合
     * @param roleId
     * @param userId
     * @param menuId
     * @return
     */
    List<Long> selectDataPermissionsFieldParallel(Set<Long> roleId, Long userId, Long menuId);

    /**
     * 新增数据权限-字段权限
     *
     * @return 结果
     */
    public int insertPermissionsDataField(PermissionsDataFieldAddParam addParam);

    /**
     * 批量新增数据权限-字段权限
     *
     * @param addParamList
     * @return
     */
    int batchInsertPermissionsDataField(List<PermissionsDataFieldAddParam> addParamList);

    /**
     * 修改数据权限-字段权限
     *
     * @return 结果
     */
    public int updatePermissionsDataField(PermissionsDataFieldUpdateParam updateParam);

    /**
     * 修改权限标识
     * @param id
     * @param perms
     * @return
     */
    int updatePermissionsPerms(Long id, String perms);

    /**
     * 批量修改数据权限-字段权限
     *
     * @param updateParamList
     * @return
     */
    int batchUpdatePermissionsDataField(List<PermissionsDataFieldUpdateParam> updateParamList);

    /**
     * 批量删除数据权限-字段权限
     *
     * @param ids 需要删除的数据权限-字段权限主键集合
     * @return 结果
     */
    public int deletePermissionsDataFieldByIds(Long[] ids);

    /**
     * 删除数据权限-字段权限信息
     *
     * @param id 数据权限-字段权限主键
     * @return 结果
     */
    public int deletePermissionsDataFieldById(Long id);
}
