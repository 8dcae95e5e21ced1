/*
 * A queue payload pairing an id with arbitrary data. Lombok's all-args constructor and accessors
 * let ProducerService turn it into JSON.
 */
package com.zlw.qms.common.message.domain;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.io.Serializable;

/**
 * 消息队列消息体
 */
@Data
@AllArgsConstructor
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 消息ID */
    private String id;

    /** 消息内容 */
    private Object data;
}
