/*
 * MyBatis mapper for form configuration rows. It looks rows up by deployment id, inserts and
 * updates them, deletes by process definition id, and finds a deployment id by key.
 */
package com.zlw.qms.activiti.configuration.mapper;

import com.zlw.qms.activiti.configuration.domain.ActivitiFormInfoConfig;

import org.apache.ibatis.annotations.Param;

public interface ActivitiFormInfoConfigMapper {

    ActivitiFormInfoConfig selectFormInfoConfig(String deploymentId);

    int insertActFormInfoConfig(ActivitiFormInfoConfig actFormInfoConfig);

    int updateActFormInfoConfig(ActivitiFormInfoConfig actFormInfoConfig);

    int deleteFormInfoConfigById(String procdefId);

    String findMaxVersionDeploymentIdByKey(@Param("key") String key);

}
