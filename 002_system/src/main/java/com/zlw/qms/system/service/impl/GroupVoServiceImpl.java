/*
 * Computes weekly login and operation statistics. The two grouping queries fill in any missing
 * date bounds on the caller's GroupVo and then pass the same object to GroupVoMapper, so the
 * mapper sees bounds the caller never set. Dates are stored as yyyyMMdd strings. groupOper also
 * turns a comma-separated title into a list before querying. genTitle reads the available titles
 * straight from the mapper.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.common.core.utils.DateUtils;
import com.zlw.qms.common.core.utils.StringUtils;
import com.zlw.qms.system.api.domain.GroupVo;
import com.zlw.qms.system.mapper.GroupVoMapper;
import com.zlw.qms.system.service.IGroupVoService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 登录与操作分组统计 服务层实现
 */
@Service
public class GroupVoServiceImpl implements IGroupVoService {
    private static final Logger log = LoggerFactory.getLogger(GroupVoServiceImpl.class);
    @Autowired
    private GroupVoMapper groupVoMapper;


    /**
     * 分组统计用户登录，默认是前一周
     *
     * @return
     */
    @Override
    public List<GroupVo> groupUserLogin(GroupVo groupVo) {

        if (StringUtils.isEmpty(groupVo.getStartTime())) {
            // 参数不存在，默认是前一周
            Calendar cal = Calendar.getInstance();
            // Subtracting from the day field relies on Calendar rolling back over month ends, so
            // March 3 becomes February 24 and not an invalid day.
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 7);
            groupVo.setStartTime(DateUtils.parseDateToStr("yyyyMMdd", cal.getTime()));
        }
        // The end bound defaults to today's date as yyyyMMdd, so with both bounds empty the window
        // covers seven days back through today.
        if (StringUtils.isEmpty(groupVo.getEndTime())) {
            groupVo.setEndTime(DateUtils.parseDateToStr("yyyyMMdd", new Date()));
        }

        // The returned rows come straight from the mapper, built from the caller's GroupVo, which
        // now carries the defaults.
        return groupVoMapper.groupUserLogin(groupVo);
    }

    /**
     * 按标题分组统计操作数，默认是前一周
     *
     * @param groupVo
     * @return
     */
    @Override
    public List<GroupVo> groupOper(GroupVo groupVo) {

        if (StringUtils.isEmpty(groupVo.getStartTime())) {
            // 参数不存在，默认是前一周
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DATE, cal.get(Calendar.DATE) - 7);
            groupVo.setStartTime(DateUtils.parseDateToStr("yyyyMMdd", cal.getTime()));
        }
        if (StringUtils.isEmpty(groupVo.getEndTime())) {
            groupVo.setEndTime(DateUtils.parseDateToStr("yyyyMMdd", new Date()));
        }
        // Title filtering applies only when a title is given; otherwise titleList is left as the
        // caller set it.
        if (!StringUtils.isEmpty(groupVo.getTitle())) {
            List<String> titleList = new ArrayList<String>();
            // Split keeps inner blanks and spaces, so "a,,b" gives "a", "", "b". Trailing commas
            // are dropped by String.split.
            String titles[] = groupVo.getTitle().split(",");
            for (String title : titles) {
                titleList.add(title);
            }
            groupVo.setTitleList(titleList);
        }


        return groupVoMapper.groupOper(groupVo);
    }

    /**
     * 获取管理模块标题
     *
     * @return
     */
    @Override
    public List<GroupVo> genTitle() {

        // No date defaults apply here; the mapper alone decides which titles are returned.
        return groupVoMapper.genTitle();
    }
}
