/*
 * Boots the Spring Boot host application that the controller tests start and call over real HTTP.
 */
package com.torrorex.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例宿主应用：引入本库即由自动配置注册 HealthController
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
