/*
 * MyBatis mapper that reads deployment view objects for a whole set of deployment ids in one call.
 */
package com.zlw.qms.activiti.flow.mapper;

import com.zlw.qms.activiti.flow.domain.vo.ActReDeploymentVO;

import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface ActReDeploymentMapper {

    List<ActReDeploymentVO> selectActReDeploymentByIds(@Param("ids")Set<String> deploymentIdsSet);
}
