package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.SysSeq;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

public interface ISysSeqService {

    /**
     * 新增获取编码接口
     * @param sysSeq
     * @return
     */
    public int insertSeq(SysSeq sysSeq);

    /**
     * 查询业务编号列表集合
     *
     * @param sysSeq 业务编号信息
     * @return 业务编号列表
     */
    List<SysSeq> selectSeqList(SysSeq sysSeq);
    /**
     * 检测前缀
     * @param sysSeq
     * @return
     */
    String checkSeqUnique(SysSeq sysSeq);
    /**
     * 批量删除编码信息
     *
     * @param seqIds 需要删除的编码ID
     * @return 结果
     */
    public int deleteByIds(Long[] seqIds);
    /**
     * 根据ID查询编码信息
     *
     * @return 编码信息
     */
    public SysSeq selectById (Long seqId);

    /**
     * 清空编码缓存
     */
    void clearCache();
    /**
     * 修改保存编码信息
     *
     * @param sysSeq 编码信息
     * @return 结果
     *
     */
    @Transactional
    public int updateSeq(SysSeq sysSeq);

    /**
     * 根据业务编号生成code
     * @param type
     * @return SysSeq
     */
    public String genSeq (String type);
    /**
     * 根据编码名称获取编码
     * @param type
     * @return SysSeq
     */
    public String getSqeBySeqName (String type);

}
