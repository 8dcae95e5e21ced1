/*
 * MapStruct interface, registered as a Spring bean, that turns field-permission add and update
 * params into PermissionsDataFieldDto. MapStruct generates the three abstract methods by matching
 * property names.
 */
package com.zlw.qms.system.domain.dto;

import com.zlw.qms.system.api.domain.dto.PermissionsDataFieldDto;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldAddParam;
import com.zlw.qms.system.domain.vo.PermissionsDataFieldUpdateParam;

import java.util.List;

import org.mapstruct.Mapper;

/**
 * 数据权限-字段权限 参数转换
 */
@Mapper(componentModel = "spring")
public interface PermissionsDataFieldParamMapper {

    /**
     * 新增参数转实体
     */
    PermissionsDataFieldDto getAddParamEntity(PermissionsDataFieldAddParam addParam);

    /**
     * 修改参数转实体
     */
    PermissionsDataFieldDto getUpdateParamEntity(PermissionsDataFieldUpdateParam updateParam);

    /**
     * 实体转DTO
     */
    PermissionsDataFieldDto entityDto(PermissionsDataFieldDto entity);

    /**
     * 实体列表转DTO列表（实体即DTO，原样返回，保留分页信息）
     */
    default List<PermissionsDataFieldDto> getParamListEntity(List<PermissionsDataFieldDto> list) {
        // No element mapping is needed because input and output types match, so the argument
        // itself comes back and a null list returns null.
        return list;
    }
}
