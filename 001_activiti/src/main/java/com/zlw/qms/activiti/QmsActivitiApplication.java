/*
 * Boots the workflow service as a Spring Boot application. It scans this module and the shared
 * common packages, enables Feign clients from the system API package, and registers the two
 * MyBatis mapper packages.
 */
package com.zlw.qms.activiti;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 工作流服务
 */
@EnableFeignClients(basePackages = "com.zlw.qms.system.api")
@MapperScan({"com.zlw.qms.activiti.flow.mapper", "com.zlw.qms.activiti.configuration.mapper"})
@SpringBootApplication(scanBasePackages = {"com.zlw.qms.common", "com.zlw.qms.activiti"})
public class QmsActivitiApplication {
    public static void main(String[] args) {
        SpringApplication.run(QmsActivitiApplication.class, args);
    }
}
