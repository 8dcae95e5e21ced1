/*
 * MapStruct interface, registered as a Spring bean, that turns rule-permission add and update
 * params into PermissionsDataRulesDto. MapStruct generates the three abstract methods by matching
 * property names.
 */
package com.zlw.qms.system.domain.dto;

import com.zlw.qms.system.api.domain.dto.PermissionsDataRulesDto;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataRulesUpdateParam;

import java.util.List;

import org.mapstruct.Mapper;

/**
 * 数据权限-规则权限 参数转换
 */
@Mapper(componentModel = "spring")
public interface PermissionsDataRulesParamMapper {

    /**
     * 新增参数转实体
     */
    PermissionsDataRulesDto getAddParamEntity(PermissionsDataRulesAddParam addParam);

    /**
     * 修改参数转实体
     */
    PermissionsDataRulesDto getUpdateParamEntity(PermissionsDataRulesUpdateParam updateParam);

    /**
     * 实体转DTO
     */
    PermissionsDataRulesDto entityDto(PermissionsDataRulesDto entity);

    /**
     * 实体列表转DTO列表（实体即DTO，原样返回，保留分页信息）
     */
    default List<PermissionsDataRulesDto> getParamListEntity(List<PermissionsDataRulesDto> list) {
        // No element mapping is needed because input and output types match, so the argument
        // itself comes back and a null list returns null.
        return list;
    }
}
