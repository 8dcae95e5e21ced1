/*
 * Manages sequence-number definitions through SysSeqMapper and generates formatted serial numbers
 * from them. insertSeq, deleteByIds and updateSeq clear the dictionary cache through DictUtils
 * whenever at least one row is affected. genSeq loads a definition by prefix, restarts its counter
 * when the configured year, month or day period has rolled over, and builds prefix plus date part
 * plus zero-padded counter. It then stores the incremented counter in its own new transaction.
 */
package com.zlw.qms.system.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zlw.qms.common.core.exception.BaseException;
import com.zlw.qms.common.core.utils.DateUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.system.api.domain.SysSeq;
import com.zlw.qms.system.mapper.SysSeqMapper;
import com.zlw.qms.system.service.ISysSeqService;
import com.zlw.qms.system.utils.DictUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class SysSeqServiceImpl implements ISysSeqService {

    private static final Logger log = LoggerFactory.getLogger(SysSeqServiceImpl.class);
    @Autowired
    private SysSeqMapper seqMapper;

    @Override
    public int insertSeq(SysSeq sysSeq) {
        int row = seqMapper.insertSeq(sysSeq);
        if (row > 0) {
            DictUtils.clearDictCache();
        }
        return row;
    }

    @Override
    public List<SysSeq> selectSeqList(SysSeq seq) {
        return seqMapper.selectSeqList(seq);
    }
    @Override
    public String checkSeqUnique(SysSeq seq) {
        // A sequence without an id is compared as -1, so for a new sequence any existing row with
        // the same prefix counts as a conflict.
        Long seqId = StringUtils.isNull(seq.getId()) ? -1L : seq.getId();
        SysSeq sysSeq = seqMapper.checkSeqPrefixUnique(seq.getPrefix());
        // Returns "1" when a different record already uses the prefix and "0" otherwise; editing a
        // record and keeping its own prefix gives "0".
        if (StringUtils.isNotNull(sysSeq) && sysSeq.getId().longValue() != seqId.longValue()) {
            return "1";
        }
        return "0";
    }

    @Override
    public int deleteByIds(Long[] ids) {
        int count = seqMapper.deleteByIds(ids);
        if (count > 0){
            DictUtils.clearDictCache();
        }
        return count;
    }

    @Override
    public SysSeq selectById(Long id) {
        return seqMapper.selectById(id);
    }

    @Override
    public void clearCache() {
        DictUtils.clearDictCache();
    }

    @Override
    @Transactional
    public int updateSeq(SysSeq sysSeq) {
        // Every incoming property except id is copied onto the loaded record, which is written
        // first; the incoming object is then written as well, and only the second write's count
        // decides the cache clear and the return value.
        SysSeq oldSeq = seqMapper.selectById(sysSeq.getId());
        BeanUtils.copyProperties(sysSeq, oldSeq, "id");
        seqMapper.updateSeq(oldSeq);
        int row = seqMapper.updateSeq(sysSeq);
        if (row > 0) {
            DictUtils.clearDictCache();
        }
        return row;
    }

    /**
     * 生成自增序列号
     * @param prefix
     * @return
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    public String genSeq(String prefix){
        SysSeq sysSeq = seqMapper.findByPrefix(prefix);
        // An unknown prefix fails with a BaseException instead of returning a number.
        if (sysSeq == null) {
            throw new BaseException("SYS","序列号不存在");
        }
        // A stored counter of 0 is treated as 1, so numbering starts at 1.
        if(sysSeq.getNextSeq() == 0){
            sysSeq.setNextSeq(1);
        }
        String ymdRule = sysSeq.getYmdRule();
        Date now = new Date();
        // A missing period date is taken as now, so the first call never triggers a reset.
        if (sysSeq.getCurrDate()==null){
            sysSeq.setCurrDate(now);
        }
        String dateStr = "";
        // The rule is matched case-insensitively; an empty rule or any value other than Y, YM or
        // YMD gives no date part and never resets.
        if (!StringUtils.isEmpty(ymdRule)) {
            if ("Y".equals(ymdRule.toUpperCase())) {
                Calendar nowDate = Calendar.getInstance();
                int nowYear = nowDate.get(Calendar.YEAR);
                Calendar currentDate = Calendar.getInstance();
                currentDate.setTime(sysSeq.getCurrDate());
                int currentYear = currentDate.get(Calendar.YEAR);
                // When the stored year differs from the current year, the counter restarts at 1
                // and the date part becomes the current year.
                if (nowYear != currentYear){
                    sysSeq.setCurrDate(now);
                    sysSeq.setNextSeq(1);
                }
                dateStr = DateUtils.parseDateToStr(DateUtils.YYYY, sysSeq.getCurrDate());
            }else if ("YM".equals(ymdRule.toUpperCase())) {
                String nowStr = DateUtils.parseDateToStr(DateUtils.YYYY_MM, now);
                String currentStr = DateUtils.parseDateToStr(DateUtils.YYYY_MM, sysSeq.getCurrDate());
                if(!nowStr.equals(currentStr)) {
                    sysSeq.setCurrDate(new Date());
                    sysSeq.setNextSeq(1);
                }
                dateStr = DateUtils.parseDateToStr("yyyyMM", sysSeq.getCurrDate());
            }else if ("YMD".equals(ymdRule.toUpperCase())) {
                String nowStr = DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD, now);
                String currentStr = DateUtils.parseDateToStr(DateUtils.YYYY_MM_DD, sysSeq.getCurrDate());
                if(!nowStr.equals(currentStr)) {
                    sysSeq.setCurrDate(now);
                    sysSeq.setNextSeq(1);
                }
                dateStr = DateUtils.parseDateToStr("yyyyMMdd", sysSeq.getCurrDate());
            }
        }
        // The counter is right-aligned to len digits and the spaces become zeros: len 4 and
        // counter 7 give "0007", so prefix "QC" with no date rule yields "QC0007". A counter
        // longer than len, such as 1234 with len 3, is not truncated.
        String seqStr = String.format("%" + sysSeq.getLen()+"d",sysSeq.getNextSeq()).replace(" ", "0");
        sysSeq.setNextSeq(sysSeq.getNextSeq()+1);
        // The incremented counter and any reset date are saved before the number is returned;
        // REQUIRES_NEW commits this save apart from the caller's transaction.
        seqMapper.updateSeq(sysSeq);
        return sysSeq.getPrefix()+dateStr+seqStr;
    }

    @Override
    public String getSqeBySeqName(String sqeName) {
        // Only the first matching definition is used; with no match, the result is an empty JSON
        // object.
        List<SysSeq> seqList = seqMapper.getSqeBySeqName(sqeName);
        Map<String, Object> map = new HashMap<>();
        if (seqList!=null && seqList.size()>0){
                map.put("seqName",seqList.get(0).getSeqName());
                map.put("prefix",seqList.get(0).getPrefix());
                map.put("len",seqList.get(0).getLen());
                map.put("nextSeq",seqList.get(0).getNextSeq());
                map.put("ymdRule",seqList.get(0).getYmdRule());
        }
        return JSONObject.toJSONString(map);
    }
}
