package com.zlw.qms.system.mapper;

import com.zlw.qms.system.api.domain.GroupVo;

import java.util.List;

/**
 * 登录与操作分组统计 数据层
 */
public interface GroupVoMapper {

    /**
     * 按日期统计用户登录次数
     *
     * @param groupVo 统计条件
     * @return 结果
     */
    List<GroupVo> groupUserLogin(GroupVo groupVo);

    /**
     * 按标题、日期统计操作次数
     *
     * @param groupVo 统计条件
     * @return 结果
     */
    List<GroupVo> groupOper(GroupVo groupVo);

    /**
     * 查询操作日志的模块标题
     *
     * @return 结果
     */
    List<GroupVo> genTitle();
}
