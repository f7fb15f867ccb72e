/*
 * Spring configuration that exposes the health check controller as a bean, so it joins the
 * application context.
 */
package com.torrorex.health;

import com.torrorex.health.controller.HealthController;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @Description : HealthWebAutoConfiguration 注册健康检查controller
 */
@Configuration
public class HealthWebAutoConfiguration {

    @Bean
    public HealthController healthController(){
        // Built with the no-argument constructor, so nothing is injected here.
        return new HealthController();
    }
}
