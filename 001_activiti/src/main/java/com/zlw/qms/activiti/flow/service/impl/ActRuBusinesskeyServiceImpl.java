/*
 * Service linking business keys to process instances. Its lookup passes a business key straight to
 * the mapper and returns the ids of the instances started with that key.
 */
package com.zlw.qms.activiti.flow.service.impl;

import com.zlw.qms.activiti.flow.domain.ActRuBusinesskey;
import com.zlw.qms.activiti.flow.mapper.ActRuBusinesskeyMapper;
import com.zlw.qms.activiti.flow.service.IActRuBusinesskeyService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 业务主键与流程实例关联 服务层实现（关联取自 Activiti 的历史流程实例）
 */
@Service
public class ActRuBusinesskeyServiceImpl implements IActRuBusinesskeyService {

    @Autowired
    private ActRuBusinesskeyMapper actRuBusinesskeyMapper;

    /**
     * 以该业务主键发起的流程实例id（运行中或已结束）
     */
    @Override
    public List<String> getActProcInstId(String businessKey) {
        // One business key can map to several instance ids, hence the list; a key with no
        // instances gives whatever empty result the mapper returns.
        return actRuBusinesskeyMapper.selectActProcInstId(businessKey);
    }

    @Override
    public int addActRuBusinesskey(ActRuBusinesskey actRuBusinesskey) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int removeActRuBusinesskeyByIds(String[] processInstanceIds) {
        throw new UnsupportedOperationException();
    }
}
