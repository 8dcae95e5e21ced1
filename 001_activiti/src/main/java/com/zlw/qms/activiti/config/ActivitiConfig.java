/*
 * Engine and messaging setup. One bean hooks a listener into engine construction that patches the
 * deployment table once the engine exists, and another declares the direct exchange used to push
 * task messages.
 */
package com.zlw.qms.activiti.config;

import org.activiti.engine.ProcessEngine;
import org.activiti.engine.ProcessEngineLifecycleListener;
import org.activiti.spring.boot.ProcessEngineConfigurationConfigurer;
import org.springframework.amqp.core.DirectExchange;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.core.JdbcTemplate;

import javax.sql.DataSource;

/**
 * 流程引擎配置
 */
@Configuration
public class ActivitiConfig {
    /**
     * 引擎建表之后、部署流程之前，补上 7.1.0.M4 的 MySQL 表结构缺少而部署要写的两列
     */
    @Bean
    public ProcessEngineConfigurationConfigurer deploymentColumnsConfigurer(DataSource dataSource) {
        return configuration -> configuration.setProcessEngineLifecycleListener(new ProcessEngineLifecycleListener() {
            @Override
            public void onProcessEngineBuilt(ProcessEngine processEngine) {
                // Both columns use "if not exists", so running this at every startup leaves an
                // already patched table unchanged. A fresh JdbcTemplate over the same DataSource
                // runs the statement.
                new JdbcTemplate(dataSource).execute("alter table ACT_RE_DEPLOYMENT add column if not exists VERSION_ int, "
                        + "add column if not exists PROJECT_RELEASE_VERSION_ varchar(255)");
            }

            @Override
            public void onProcessEngineClosed(ProcessEngine processEngine) {
            }
        });
    }

    /**
     * 任务推送的交换机
     */
    @Bean
    public DirectExchange exchangeSource() {
        return new DirectExchange("exchange-source");
    }
}
