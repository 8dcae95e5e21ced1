/*
 * MyBatis mapper listing process instance ids for one business key.
 */
package com.zlw.qms.activiti.flow.mapper;

import java.util.List;

public interface ActRuExecutionMapper {

    List<String> selectActProcInstId(String businessKey);
}
