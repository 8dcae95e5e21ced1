/*
 * Spring service over the post mapper for listing all posts, reading a user's post codes and
 * saving posts in bulk. Reads and the batch insert each make a single mapper call. Batch update
 * instead loops over the list, issues one updatePost per element and sums the per-row counts, so
 * its result is a total of separate statements rather than one statement's result.
 */
package com.zlw.qms.system.service.impl;

import com.zlw.qms.system.domain.SysPost;
import com.zlw.qms.system.mapper.SysPostMapper;
import com.zlw.qms.system.service.ISysPostService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 岗位信息 服务层处理
 */
@Service
public class SysPostServiceImpl implements ISysPostService {
    @Autowired
    private SysPostMapper postMapper;

    @Override
    public List<SysPost> selectPostList(SysPost post) {
        throw new UnsupportedOperationException();
    }

    /**
     * 查询所有岗位
     *
     * @return 岗位列表
     */
    @Override
    public List<SysPost> selectPostAll() {
        return postMapper.selectPostAll();
    }

    @Override
    public SysPost selectPostById(Long postId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<Integer> selectPostListByUserId(Long userId) {
        throw new UnsupportedOperationException();
    }

    /**
     * 用户的岗位编码列表
     *
     * @param userId 用户ID
     * @return 岗位编码列表
     */
    @Override
    public List<String> selectPostListByUserIdKey(Long userId) {
        // The codes come straight from the mapper query, with no filtering or deduplication added
        // here.
        return postMapper.selectPostListByUserIdKey(userId);
    }

    @Override
    public String checkPostNameUnique(SysPost post) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String checkPostCodeUnique(SysPost post) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int countUserPostById(Long postId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deletePostById(Long postId) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int deletePostByIds(Long[] postIds) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int insertPost(SysPost post) {
        throw new UnsupportedOperationException();
    }

    /**
     * 批量新增岗位信息
     *
     * @param postList 岗位信息
     * @return 结果
     */
    @Override
    public int insertBatch(List<SysPost> postList) {
        // The whole list goes to the mapper in one call, so an empty list or null entries are left
        // to the mapper to handle.
        return postMapper.insertBatch(postList);
    }

    @Override
    public int updatePost(SysPost post) {
        throw new UnsupportedOperationException();
    }

    /**
     * 批量修改岗位信息（逐条更新）
     *
     * @param postList 岗位信息
     * @return 结果
     */
    @Override
    public int updateBatch(List<SysPost> postList) {
        // Running total of rows changed across all per-post updates; it stays 0 for an empty list.
        int rows = 0;
        // Each post is updated separately: if the mapper reports 1, 0 and 1 for three posts, the
        // method returns 2 and does not fail. A null list throws NullPointerException at this
        // loop.
        for (SysPost post : postList) {
            rows += postMapper.updatePost(post);
        }
        return rows;
    }
}
