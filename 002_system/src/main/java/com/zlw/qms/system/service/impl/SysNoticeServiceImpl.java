package com.zlw.qms.system.service.impl;

import com.zlw.qms.common.core.utils.DateUtils;
import com.zlw.qms.common.core.utils.bean.BeanUtils;
import com.zlw.qms.system.api.domain.dto.SysNoticeDto;
import com.zlw.qms.system.domain.SysNotice;
import com.zlw.qms.system.mapper.SysNoticeMapper;
import com.zlw.qms.system.service.ISysNoticeService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Service;

/**
 * 公告 服务层实现
 *
 */
@Service
public class SysNoticeServiceImpl implements ISysNoticeService {
    @Autowired
    private SysNoticeMapper noticeMapper;

    @Autowired
    private StringRedisTemplate redisTemplate;

    /**
     * 查询公告信息
     *
     * @param noticeId 公告ID
     * @return 公告信息
     */
    @Override
    public SysNotice selectNoticeById(Long noticeId) {
        return noticeMapper.selectNoticeById(noticeId);
    }

    /**
     * 查询公告列表
     *
     * @param notice 公告信息
     * @return 公告集合
     */
    @Override
    public List<SysNoticeDto> selectNoticeList(SysNotice notice) {
        List<SysNoticeDto> dtos = new ArrayList<>();
        List<SysNotice> list = noticeMapper.selectNoticeList(notice);
        // Create time is copied along with the other properties, so isNew is based on the stored
        // record.
        list.forEach(item -> {
                SysNoticeDto dto = new SysNoticeDto();
                BeanUtils.copyBeanProp(dto, item);
                dto.setIsNew(
                        // 如果时间在10天之内就是新纪录
                        DateUtils.getDatePoorDay(new Date(), item.getCreateTime()) <= 10L
                );
                dtos.add(dto);
        });

        return dtos;
    }

    /**
     * 新增公告
     *
     * @param notice 公告信息
     * @return 结果
     */
    @Override
    public int insertNotice(SysNotice notice) {
        return noticeMapper.insertNotice(notice);
    }

    /**
     * 修改公告
     *
     * @param notice 公告信息
     * @return 结果
     */
    @Override
    public int updateNotice(SysNotice notice) {
        return noticeMapper.updateNotice(notice);
    }

    /**
     * 删除公告对象
     *
     * @param noticeId 公告ID
     * @return 结果
     */
    @Override
    public int deleteNoticeById(Long noticeId) {
        return noticeMapper.deleteNoticeById(noticeId);
    }

    /**
     * 批量删除公告信息
     *
     * @param noticeIds 需要删除的公告ID
     * @return 结果
     */
    @Override
    public int deleteNoticeByIds(Long[] noticeIds) {
        return noticeMapper.deleteNoticeByIds(noticeIds);
    }

    /**
     * 查看公告信息
     * @param noticeId  公告ID
     * @return  结果
     */
    @Override
    public SysNoticeDto look(Long noticeId) {
        return noticeMapper.look(noticeId);
    }

    /**
     * 浏览公告，增加浏览量
     * @param noticeId  公告ID
     */
    @Override
    public void views(Long noticeId) {
        /*  为了防止浏览量累加错误，使用redis 标记自旋等待
         */
        String key = "redis:notice:views:" + noticeId;
        boolean flag = true;
        try {
            // Loops with no pause until the marker is free, then claims it by writing "1" in the same call.
            while (flag) {
                if (!"1".equals(redisTemplate.opsForValue().getAndSet(key, "1"))) {
                    flag = false;
                }
            }
            // 保存浏览量
            noticeMapper.saveOrUpdateViews(noticeId);

        }finally {
            // Resets the marker even when saving or a Redis call throws, so later callers do not
            // spin forever.
            redisTemplate.opsForValue().set(key,"0");
        }
    }
}
