/*
 * Keeps per-user home page state in one Redis hash whose key is built from the current username.
 * The hash holds a map of task ids marked as read and a map of frequently used forms, keyed by
 * menu id, with usage counts and timestamps. Each endpoint loads the whole hash with getCacheMap,
 * changes one entry in memory and writes the whole hash back with setCacheMap. Deleting a form
 * only hides it, so its count is kept.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.domain.R;
import com.zlw.qms.common.core.exception.BaseException;
import com.zlw.qms.common.core.utils.SecurityUtils;
import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.common.core.web.domain.BaseEntity;
import com.zlw.qms.common.redis.service.RedisService;
import com.zlw.qms.common.security.annotation.PreAuthorize;
import com.zlw.qms.common.security.annotation.ZlwInnerAuth;
import com.zlw.qms.system.domain.SysHomeIfrom;
import com.zlw.qms.system.domain.vo.SysHomeIfromVo;

import io.swagger.annotations.ApiOperation;

import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description 个人首页配置
 */
@RestController
@RequestMapping("/home/config")
public class SysHomeConfigController extends BaseController {

    @Autowired
    private RedisService redisService;

    /**
     * 保存用户任务信息是否阅读
     * @param taskId
     * @return
     */
    @ApiOperation("保存用户任务信息是否阅读")
    @PreAuthorize(isToken = true)
    @PostMapping(value = "/saveTaskRead")
    public R<Boolean> saveTaskRead(@RequestParam String taskId){
        Map<String, Object> cacheMap = getCacheMap();
        // A missing entry yields an empty map, so the first call creates it. Each read task id
        // maps to 1, and marking the same task again changes nothing.
        Map<String,Object> objectMap = (Map) Optional.ofNullable( (HashMap) cacheMap.get("home:myTask:infoList")).orElse(new HashMap<>());

        objectMap.put(taskId,1);
        cacheMap.put("home:myTask:infoList",objectMap);

        setCacheMap( cacheMap );
        return R.ok(true);
    }

    /**
     * 查询对应流程任务是否已读
     * @param
     * @return
     */
    @ApiOperation("查询流程任务是否已读")
    @ZlwInnerAuth
    @GetMapping(value = "/getTaskRead")
    public R<Map<String,Object>> getTaskRead( ){
        Map<String, Object> cacheMap = getCacheMap();
        // Returns an empty map rather than null when the user has never marked a task.
        return R.ok( Optional.ofNullable( (HashMap) cacheMap.get("home:myTask:infoList") ).orElse(new HashMap<>()));
    }

    /**
     * 保存常用表单信息
     * @param sysHomeIfromVo
     * @return
     */
    @ApiOperation("保存常用表单信息")
    @PostMapping(value = "/saveOrUpdateOftenFrom")
    public R<Boolean> saveOrUpdateOftenFrom(@Validated @RequestBody SysHomeIfromVo sysHomeIfromVo){

        Map<String, Object> cacheMap = getCacheMap();
        SysHomeIfrom sysHomeIfrom = new SysHomeIfrom();

        sysHomeIfrom.setUpdateTime(new Date());
        sysHomeIfrom.setIsShow(true);
        Map<Long, SysHomeIfrom> sysHomeIfromMap = (Map) Optional.ofNullable( (HashMap) cacheMap.get("home:Ifrom:info")).orElse(new HashMap<>());

        BeanUtils.copyProperties( sysHomeIfromVo,sysHomeIfrom );
        // Example: an entry stored with num 3 is saved as 4 and keeps its original createTime. A
        // menu id not yet seen starts at 1 with the current time.
        if (sysHomeIfromMap.containsKey(sysHomeIfrom.getMenuId())){
            // 更新操作使用次数
            sysHomeIfrom.setNum( sysHomeIfromMap.get(sysHomeIfrom.getMenuId()).getNum() + 1L);
            sysHomeIfrom.setCreateTime( sysHomeIfromMap.get(sysHomeIfrom.getMenuId()).getCreateTime());
        } else {
            sysHomeIfrom.setCreateTime(new Date());
            sysHomeIfrom.setNum( 1L );
        }

        // The new object replaces the stored entry, so it carries the fields copied from the vo
        // plus the computed num, timestamps and isShow.
        sysHomeIfromMap.put( sysHomeIfromVo.getMenuId(),sysHomeIfrom );
        cacheMap.put("home:Ifrom:info", sysHomeIfromMap);

        setCacheMap( cacheMap );

        return R.ok(true);
    }

    /**
     * 查询当前用户常用表单（使用次数最多的前10条数据）
     * @return
     */
    @ApiOperation("查询当前用户常用表单")
    @GetMapping(value = "/getIfrom")
    public R<List<SysHomeIfrom>> getIfrom(){

        Map<String, Object> cacheMap = getCacheMap();
        Map<Long, SysHomeIfrom> sysHomeIfromMap = (Map) Optional.ofNullable( (HashMap) cacheMap.get("home:Ifrom:info")).orElse(new HashMap<>());

        if ( null != sysHomeIfromMap){
            // 根据使用次数num 倒排
            List<SysHomeIfrom> ifroms = sysHomeIfromMap.values().stream().filter(sys -> sys.getIsShow()).collect(Collectors.toList());

            // Ordering is by num descending, and equal counts are ordered by updateTime, newest
            // first. Example: counts 5, 5 and 2 list the two 5s with the more recently used first,
            // then the 2.
            Comparator<SysHomeIfrom> byName = Comparator.comparing(SysHomeIfrom::getNum).reversed();
            Comparator<SysHomeIfrom> bySizeDesc = Comparator.comparing(SysHomeIfrom::getUpdateTime).reversed();
            ifroms.sort(byName.thenComparing(bySizeDesc));

            // At most the first ten entries after sorting are returned.
            return R.ok(ifroms.size() >= 10 ? ifroms.subList(0,10): ifroms);
        }
        return R.ok(null);
    }

    /**
     * 删除当前常用表单
     * @param menuId
     * @return
     */
    @ApiOperation("删除当前常用表单")
    @GetMapping(value = "/delIfrom/{menuId}")
    public R<Boolean> delIfrom(@PathVariable Long menuId){

        Map<String, Object> cacheMap = getCacheMap();
        Map<Long, SysHomeIfrom> sysHomeIfromMap = (Map) Optional.ofNullable( (HashMap) cacheMap.get("home:Ifrom:info")).orElse(new HashMap<>());

        // Returns false when this menu id was never cached for the user. Otherwise the entry is
        // kept with isShow false, so getIfrom filters it out.
        SysHomeIfrom sysHomeIfrom = sysHomeIfromMap.get(menuId);
        if (null != sysHomeIfrom){
            sysHomeIfrom.setIsShow(false);
            sysHomeIfromMap.put(menuId,sysHomeIfrom);
            cacheMap.put("home:Ifrom:info", sysHomeIfromMap);

            setCacheMap( cacheMap );
            return R.ok( true );
        }

        return R.ok( false );
    }

    ///////////////// common method /////////////////////

    /**
     * 获取当前用户缓存信息
     * @return
     */
    private Map<String, Object> getCacheMap(  ){
        // Every method shares this per-user key, so users never see each other's entries.
        String key = "qms_user_cache_info:" + SecurityUtils.getUsername();
        return redisService.getCacheMap( key );
    }

    /**
     * 加入用户缓存信息
     * @param cacheMap
     */
    private void setCacheMap( Map<String, Object> cacheMap ){
        try {
            // A write failure is rethrown as BaseException with a fixed message, and the original
            // cause is not attached.
            redisService.setCacheMap("qms_user_cache_info:" + SecurityUtils.getUsername(), cacheMap);
        }catch (Exception e){
            throw new BaseException("加入缓存出现异常!");
        }
    }
}
