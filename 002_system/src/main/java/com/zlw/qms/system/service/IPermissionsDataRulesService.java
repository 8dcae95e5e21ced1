package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.dto.PermissionsDataRulesDto;
import com.zlw.qms.system.domain.query.PermissionsDataRulesQueryParam;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesUpdateParam;

import java.util.List;
import java.util.Set;

/**
* @title: 数据权限-规则权限 服务类
*/
public interface IPermissionsDataRulesService {

    /**
     * 查询数据权限-规则权限
     *
     * @param id 数据权限-规则权限主键
     * @return 数据权限-规则权限
     */
    public PermissionsDataRulesDto selectPermissionsDataRulesById(Long id);

    /**
     * 查询数据权限-规则权限列表
     *
     * @return 数据权限-规则权限集合
     */
    List<PermissionsDataRulesDto> selectPermissionsDataRulesList(PermissionsDataRulesQueryParam queryParam);

    /**
     * 查询数据权限授权-规则权限
     * @param queryParam
     * @return
     */
    List<PermissionsDataRulesDto> selectPermissionsDataRulesListAuth(PermissionsDataRulesQueryParam queryParam);

    /**
     * 查询权限题 字典集合
     * @param roleId
     * @param userId
     * @param menuId
     * @return
     */
    List<Long> selectDataPermissionsRulesParallel(Set<Long> roleId, Long userId, Long menuId);

    /**
     * 新增数据权限-规则权限
     *
     * @return 结果
     */
    public int insertPermissionsDataRules(PermissionsDataRulesAddParam addParam);

    /**
     * 批量新增数据权限-规则权限
     *
     * @param addParamList
     * @return
     */
    int batchInsertPermissionsDataRules(List<PermissionsDataRulesAddParam> addParamList);

    /**
     * 修改数据权限-规则权限
     *
     * @return 结果
     */
    public int updatePermissionsDataRules(PermissionsDataRulesUpdateParam updateParam);

    /**
     * 修改权限标识
     * @param id
     * @param perms
     * @return
     */
    int updatePermissionsPerms(Long id, String perms);

    /**
     * 批量修改数据权限-规则权限
     *
     * @param updateParamList
     * @return
     */
    int batchUpdatePermissionsDataRules(List<PermissionsDataRulesUpdateParam> updateParamList);

    /**
     * 批量删除数据权限-规则权限
     *
     * @param ids 需要删除的数据权限-规则权限主键集合
     * @return 结果
     */
    public int deletePermissionsDataRulesByIds(Long[] ids);

    /**
     * 删除数据权限-规则权限信息
     *
     * @param id 数据权限-规则权限主键
     * @return 结果
     */
    public int deletePermissionsDataRulesById(Long id);

}
