/*
 * MyBatis mapper over the business-key link rows: look up instance ids by key, insert one link,
 * delete by instance ids.
 */
package com.zlw.qms.activiti.flow.mapper;

import com.zlw.qms.activiti.flow.domain.ActRuBusinesskey;

import java.util.List;

public interface ActRuBusinesskeyMapper {

    List<String> selectActProcInstId(String businessKey);

    int insertActRuBusinesskey(ActRuBusinesskey actRuBusinesskey);

    int deleteActRuBusinesskeyByIds(String[] processInstanceIds);
}
