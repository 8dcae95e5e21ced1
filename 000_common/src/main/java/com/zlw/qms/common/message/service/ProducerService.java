/*
 * Publishes messages to RabbitMQ as JSON text.
 */
package com.zlw.qms.common.message.service;

import com.alibaba.fastjson.JSON;
import com.zlw.qms.common.message.domain.Message;
import org.springframework.amqp.rabbit.core.RabbitTemplate;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 消息生产者
 */
@Service
public class ProducerService {
    @Autowired
    private RabbitTemplate rabbitTemplate;

    /**
     * 把消息转成JSON发送到交换机
     *
     * @param message 消息
     * @param exchange 交换机
     * @param routingKey 路由键
     */
    public void sendMsg(Message message, String exchange, String routingKey) {
        // The message is turned into a JSON string first, so consumers receive a String body and
        // must parse id and data themselves. The runtime type of data is not recorded in the JSON.
        rabbitTemplate.convertAndSend(exchange, routingKey, JSON.toJSONString(message));
    }
}
