package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.dto.SysNoticeDto;
import com.zlw.qms.system.domain.SysNotice;

import java.util.List;

/**
 * 通知公告表 数据层
 *
 */
public interface SysNoticeMapper {

    /**
     * 查询公告信息
     *
     * @param noticeId 公告ID
     * @return 公告信息
     */
    public SysNotice selectNoticeById(Long noticeId);

    /**
     * 查询公告列表
     *
     * @param notice 公告信息
     * @return 公告集合
     */
    public List<SysNotice> selectNoticeList(SysNotice notice);

    /**
     * 新增公告
     *
     * @param notice 公告信息
     * @return 结果
     */
    public int insertNotice(SysNotice notice);

    /**
     * 修改公告
     *
     * @param notice 公告信息
     * @return 结果
     */
    public int updateNotice(SysNotice notice);

    /**
     * 删除公告
     *
     * @param noticeId 公告ID
     * @return 结果
     */
    public int deleteNoticeById(Long noticeId);

    /**
     * 批量删除公告信息
     *
     * @param noticeIds 需要删除的公告ID
     * @return 结果
     */
    public int deleteNoticeByIds(Long[] noticeIds);

    /**
     * 查看公告信息
     *
     * @param noticeId 公告ID
     * @return 公告信息
     */
    public SysNoticeDto look(Long noticeId);

    /**
     * 增加公告浏览量
     *
     * @param noticeId 公告ID
     * @return 结果
     */
    public int saveOrUpdateViews(Long noticeId);
}
