package com.torrorex.health.controller;

import com.torrorex.health.common.Utils;
import com.torrorex.health.exception.BoomException;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * 健康检查的controller
 */
@RestController
@RequestMapping("/")
public class HealthController {

    public static boolean IS_BOOM_DOWN = false;

    @RequestMapping(method = RequestMethod.GET, value = "/ok")
    public String ok() {
        if (IS_BOOM_DOWN) {
            throw new BoomException("already boom down for heath check");
        }
        return "ok";
    }

    @RequestMapping(method = RequestMethod.POST, value = "/boom")
    public String boom(@RequestBody Map request) {
        IS_BOOM_DOWN = Utils.asBoolean(request.get("boom"));

        return "boom is " + IS_BOOM_DOWN;
    }

}
