/*
 * Service contract for statistics returned as lists of GroupVo: user logins, operations by type,
 * and time-period titles.
 */
package com.zlw.qms.system.service;

import com.zlw.qms.system.api.domain.GroupVo;

import java.util.List;

public interface IGroupVoService {

    /**
     * 统计用户登录次数
     */
    List<GroupVo> groupUserLogin(GroupVo groupVo);

    /**
     * 操作类型统计
     */
    List<GroupVo> groupOper(GroupVo groupVo);

    /**
     * 统计时间段
     *
     * @return
     */
    List<GroupVo> genTitle();

}
