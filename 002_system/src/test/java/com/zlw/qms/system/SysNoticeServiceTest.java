/*
 * Tests for the notice service, called directly with no HTTP layer. Notices are created through
 * insertNotice with titles starting tsn-, which cleanUp deletes after each test. The view counter
 * also lives in Redis, under redis:notice:views: followed by the notice id. The test removes that
 * key itself, because cleanUp only clears the table.
 */
package com.zlw.qms.system;

import com.zlw.qms.system.api.domain.dto.SysNoticeDto;
import com.zlw.qms.system.domain.SysNotice;
import com.zlw.qms.system.service.ISysNoticeService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.StringRedisTemplate;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * 公告服务（无接口，直接调用服务）：列表标新、查看、浏览量
 */
class SysNoticeServiceTest extends BaseSystemTest {
    @Autowired
    private ISysNoticeService noticeService;

    @Autowired
    private StringRedisTemplate stringRedisTemplate;

    @AfterEach
    void cleanUp() {
        jdbcTemplate.update("delete from sys_notice where notice_title like 'tsn-%'");
    }

    private SysNotice notice(String title) {
        SysNotice n = new SysNotice();
        n.setNoticeTitle(title);
        n.setNoticeType("1");
        n.setNoticeContent("内容" + title);
        // The test later reads getNoticeId from this same object, so insertNotice must fill the id
        // in.
        noticeService.insertNotice(n);
        return n;
    }

    @Test
    void listLookViews() {
        SysNotice fresh = notice("tsn-fresh");
        SysNotice old = notice("tsn-old");
        // Moves the old notice's creation time 11 days back so that it no longer counts as new.
        jdbcTemplate.update("update sys_notice set create_time = date_sub(now(), interval 11 day) where notice_id = ?", old.getNoticeId());

        SysNotice query = new SysNotice();
        query.setNoticeTitle("tsn-");
        List<SysNoticeDto> list = noticeService.selectNoticeList(query);
        assertEquals(2, list.size());
        // The title filter matches both notices, and the fresh one is listed first, marked new.
        assertEquals("tsn-fresh", list.get(0).getNoticeTitle());
        assertEquals(true, list.get(0).getIsNew());
        assertEquals(false, list.get(1).getIsNew());

        noticeService.views(fresh.getNoticeId());
        noticeService.views(fresh.getNoticeId());
        // After two views, look returns the content and reports 2 views while the Redis counter
        // reads 0. The counted views are therefore no longer held in the counter.
        SysNoticeDto look = noticeService.look(fresh.getNoticeId());
        assertEquals("内容tsn-fresh", look.getNoticeContent());
        assertEquals(2L, look.getViews());
        assertEquals("0", stringRedisTemplate.opsForValue().get("redis:notice:views:" + fresh.getNoticeId()));
        stringRedisTemplate.delete("redis:notice:views:" + fresh.getNoticeId());
    }
}
