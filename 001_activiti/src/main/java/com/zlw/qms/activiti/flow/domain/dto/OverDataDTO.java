/*
 * Wraps a single activity name, with Lombok-generated accessors, toString, equals and hashCode.
 */
package com.zlw.qms.activiti.flow.domain.dto;

import io.swagger.annotations.Api;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@ToString
@Api(tags = {"流程结束返回"})
@EqualsAndHashCode
public class OverDataDTO {


    private String activityName;
}
