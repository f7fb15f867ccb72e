/*
 * Serves health-check endpoints over HTTP: /ok answers "ok" until a POST to /boom sets a shared
 * static flag, after which /ok throws instead. Other endpoints clear or read the JVM DNS cache
 * through DnsUtils, probe outbound and loopback HTTP reachability, and echo timestamps.
 */
package com.torrorex.health.controller;

import com.torrorex.health.common.DnsUtils;
import com.torrorex.health.common.Utils;
import com.torrorex.health.exception.BoomException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * 健康检查的controller
 */
@RestController
@RequestMapping("/")
public class HealthController {

    /**
     * Static, so one value is shared by every request and instance; /boom writes it and /ok reads
     * it.
     */
    public static boolean IS_BOOM_DOWN = false;

    @RequestMapping(value = "/ok", method = RequestMethod.GET)
    public String ok(){
        if(IS_BOOM_DOWN){
            throw new BoomException("already boom down for heath check");
        }

        return "ok";
    }

    @RequestMapping(value = "/boom", method = RequestMethod.POST)
    public String boom(@RequestBody Map request){
         // A body whose "boom" value converts to true makes later /ok calls throw; the reply
         // echoes the new value, e.g. "boom is true".
         IS_BOOM_DOWN = Utils.asBoolean(request.get("boom"));
        return "boom is " + IS_BOOM_DOWN;
    }

    @RequestMapping(value = "/dns/clean", method = RequestMethod.POST)
    public Map<String, Object> dnsRefresh(@RequestBody(required = false) Map request){
        Map<String, Object> result = new HashMap<>();


        // A missing body, or a missing or empty host, clears the whole cache; otherwise only that
        // host's entry is removed. "success" reports only whether the cache was reached.
        String host = Utils.asString(request == null ? null : request.get("host"));

        boolean success;
        if(StringUtils.isEmpty(host)){
            success = DnsUtils.cleanCacheAll();
        } else {
            success = DnsUtils.cleanCache(host);
        }

        result.put("success", success);
        return result;
    }

    @RequestMapping(value = "/dns/get", method = RequestMethod.GET)
    public Map<String, Object> dnsGet(@RequestParam(value = "host", required = false) String host){
        Map<String, Object> result = new HashMap<>();

        boolean success = true;
        Map data = DnsUtils.getCacheMap();
        if(data == null){
            success = false;
        } else if(StringUtils.isEmpty(host)){
            result.put("data", Utils.toJsonString(data, true));
        } else {
            // Returns the cached entry's toString, or for an absent key a message such as "a.com
            // not found".
            result.put("data", data.getOrDefault(host, host + " not found").toString());
        }

        result.put("success", success);
        return result;
    }

    @RequestMapping(value = "/rest-test", method = RequestMethod.GET)
    public Map<String, Object> restTest(){
        RestTemplate restTemplate = new RestTemplate();

        Map<String, Object> result = new LinkedHashMap<>();
        String content;
        try {
            // A RestClientException or an empty body marks a probe as "fail"; the reply's
            // "success" is true whatever either probe returns.
            content = restTemplate.getForObject("http://www.baidu.com", String.class);
        } catch (RestClientException e) {
            content = null;
        }
        if(StringUtils.isEmpty(content)){
            result.put("outside", "fail");
        } else {
            result.put("outside", "success");
        }

        try {
            // Calls this service's own /ok, so "inner" depends on the app listening on port 8080
            // and /ok answering with a non-empty body.
            content = restTemplate.getForObject("http://localhost:8080/ok", String.class);
        } catch (RestClientException e) {
            content = null;
        }
        if(StringUtils.isEmpty(content)){
            result.put("inner", "fail");
        } else {
            result.put("inner", "success");
        }
        result.put("success", true);
        return result;
    }

    @RequestMapping(value = "/time", method = RequestMethod.GET)
    public Map<String, Long> time(Long t1){
        Map<String, Long> timeRp = new LinkedHashMap<>();
        // t1 is an optional request parameter echoed back, null when absent.
        timeRp.put("t1", t1);

        long start = System.currentTimeMillis();
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // t2 is the time taken before the 10 ms sleep and t3 is that start plus the elapsed time,
        // i.e. the end time; a start of 5000 and a finish of 5011 give t2 5000 and t3 5011.
        long dbTime = start;
        long cost = System.currentTimeMillis() - start;

        timeRp.put("t2", dbTime);
        timeRp.put("t3", dbTime + cost);

        return timeRp;
    }
}
