package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysLogininfor;

/**
 * 系统访问日志情况信息 数据层
 */
public interface SysLogininforMapper {

    /**
     * 新增系统登录日志
     *
     * @param logininfor 访问日志对象
     * @return 结果
     */
    public int insertLogininfor(SysLogininfor logininfor);
}
