package com.zlw.qms.activiti.flow.service;

/**
 * 定义这些常规处理流程任务的接口
 */
public interface IActAddSignService {
}
