/*
 * Spring Boot entry point for the system service. It scans components in the common and system
 * packages, MyBatis mappers in the mapper package and Feign clients in the system package.
 */
package com.zlw.qms.system;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.openfeign.EnableFeignClients;

/**
 * 系统服务
 */
@EnableFeignClients(basePackages = "com.zlw.qms.system")
@MapperScan("com.zlw.qms.system.mapper")
@SpringBootApplication(scanBasePackages = {"com.zlw.qms.common", "com.zlw.qms.system"})
public class QmsSystemApplication {
    public static void main(String[] args) {
        SpringApplication.run(QmsSystemApplication.class, args);
    }
}
