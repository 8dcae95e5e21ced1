/*
 * Serves chart data for groups: a plain list query, the set of distinct titles, and a series
 * table. In that table each title becomes one line and each date one x-axis point. groupOper
 * groups the service rows by title and aligns every title onto one shared sorted date axis. Dates
 * a title lacks are filled with the string 0.
 */
package com.zlw.qms.system.controller;

import com.zlw.qms.common.core.web.controller.BaseController;
import com.zlw.qms.system.api.domain.GroupOperVo;
import com.zlw.qms.system.api.domain.GroupVo;
import com.zlw.qms.system.service.IGroupVoService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/group")
public class GroupVoController extends BaseController {

    @Autowired
    private IGroupVoService service;

    @GetMapping("/list")
    public List<GroupVo> groupUserLogin(GroupVo vo){
        return service.groupUserLogin(vo);
    }

    @GetMapping("/titles")
    public Set<String> titles(){
        // The title rows come from genTitle on the service.
        List<GroupVo> vos =  service.genTitle();

        // A HashSet drops repeated titles, so each title appears once, in no fixed order.
        Set<String> titles = new HashSet<>();

        for(GroupVo v:vos){
            titles.add(v.getTitle());
        }
        return titles;
    }

    @GetMapping("/oper")
    public GroupOperVo groupOper(GroupVo vo){
        List<GroupVo> vos = service.groupOper(vo);

        // Legend order is HashSet order, which is unspecified, and the data list below follows
        // that same order.
        Set<String> legend = new HashSet<>();
        // The TreeSet sorts date strings in natural string order and removes repeats. Dates must
        // not be null, because a naturally ordered TreeSet rejects null.
        Set<String> xDatas = new TreeSet<>();

        Map<String,List<GroupVo>> map = new HashMap<>();

        for(GroupVo v:vos){
            legend.add(v.getTitle());
            xDatas.add(v.getDate());

            String key = v.getTitle();

            // Rows are bucketed by title, creating the bucket on the first row seen for that
            // title.
            List<GroupVo> list = map.get(key);
            if(list==null){
                list = new ArrayList<>();

                list.add(v);
                map.put(key,list);
            }else{
                list.add(v);
            }
        }

        List<Map<String,Object>> datas = new ArrayList<>();

        // Each title's array lines up with xDatas by position. For example, rows (A,d2,5) and
        // (B,d1,3) give xDatas [d1,d2], A gets [5 at d2, 0 at d1] as [0,5], and B gets [3,0].
        for(String title:legend) {
            //同一title数据
            List<GroupVo> groupVos = map.get(title);

            Map<String, GroupVo> dateMap = new HashMap<>();
            for (GroupVo v : groupVos) {
                // If a title has two rows for one date, the later row overwrites the earlier, so
                // only the later qty is shown.
                dateMap.put(v.getDate(), v);
            }

            List<String> vals = new ArrayList<>();
            for(String date:xDatas) {
                GroupVo v = dateMap.get(date);
                if(v!=null){
                    vals.add(v.getQty());
                }else{
                    vals.add("0");
                }
            }

            // Each series is a map with key holding the title and data holding the aligned
            // quantity strings.
            Map<String,Object> m = new HashMap<>();
            m.put("key",title);
            m.put("data",vals);

            datas.add(m);
        }

        GroupOperVo operVo = new GroupOperVo();
        operVo.setLegend(legend);
        operVo.setxDatas(xDatas);
        operVo.setData(datas);

        return operVo;
    }
}
