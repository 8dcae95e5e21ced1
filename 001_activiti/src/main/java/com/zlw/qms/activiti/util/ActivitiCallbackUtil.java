/*
 * Publishes the first task of a task list to a message queue, wrapping it in a message under a
 * random UUID and sending it on a fixed exchange and routing key.
 */
package com.zlw.qms.activiti.util;

import com.zlw.qms.common.core.utils.IdUtils;
import com.zlw.qms.common.core.web.domain.activiti.dto.ActTaskResDTO;
import com.zlw.qms.common.message.domain.Message;
import com.zlw.qms.common.message.service.ProducerService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 任务回调：将任务信息发送到消息队列
 */

@Component
public class ActivitiCallbackUtil {

    @Autowired
    private ProducerService producerService;


    public void addTask(List<ActTaskResDTO> actFormTaskList) throws Exception {
        // An empty list makes get(0) throw IndexOutOfBoundsException before anything is sent, and
        // a null list throws NullPointerException.
        Message message = new Message(IdUtils.randomUUID(), actFormTaskList.get(0));//只发送第一个任务
        producerService.sendMsg(message, "exchange-source", "routingKey.datasource");
    }


}
