/*
 * MyBatis mapper for SysSeq rows, which it finds by prefix, id, sequence name or filter, checks
 * for a unique prefix, and inserts, updates and deletes.
 */
package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.SysSeq;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SysSeqMapper {

    SysSeq findByPrefix(String prefix);

    int updateSeq(SysSeq sysSeq);

    List<SysSeq> selectSeqList(SysSeq seq);

    SysSeq checkSeqPrefixUnique(String prefix);

    int insertSeq(SysSeq seq);

    SysSeq selectById(Long id);

    int deleteById(Long id);

    /**
     * Batch form of deleteById that takes the ids as an array.
     */
    int deleteByIds(Long[] ids);


    /**
     * 根据编码查询编码信息
     * @param seqName
     * @return
     */
    List<SysSeq> getSqeBySeqName(@Param("seqName") String seqName);

}
