package com.zlw.qms.system.mapper;

import com.zlw.qms.system.domain.SysPost;

import java.util.List;

/**
 * 岗位信息 数据层
 */
public interface SysPostMapper {

    /**
     * 查询所有岗位
     *
     * @return 岗位列表
     */
    public List<SysPost> selectPostAll();

    /**
     * 根据用户ID查询岗位编码
     *
     * @param userId 用户ID
     * @return 岗位编码列表
     */
    public List<String> selectPostListByUserIdKey(Long userId);

    /**
     * 修改岗位信息
     *
     * @param post 岗位信息
     * @return 结果
     */
    public int updatePost(SysPost post);

    /**
     * 批量新增岗位信息
     *
     * @param postList 岗位信息
     * @return 结果
     */
    public int insertBatch(List<SysPost> postList);
}
