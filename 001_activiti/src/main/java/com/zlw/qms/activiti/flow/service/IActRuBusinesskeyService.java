/*
 * Service over business-key links: find instance ids by key, add a link, remove links by instance
 * ids.
 */
package com.zlw.qms.activiti.flow.service;

import com.zlw.qms.activiti.flow.domain.ActRuBusinesskey;

import java.util.List;

public interface IActRuBusinesskeyService {

    List<String> getActProcInstId(String businessKey);

    int addActRuBusinesskey(ActRuBusinesskey actRuBusinesskey);

    int removeActRuBusinesskeyByIds(String[] processInstanceIds);
}
