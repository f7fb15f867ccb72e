package com.torrorex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.torrorex.health.controller.HealthController;

import java.net.InetAddress;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;

/**
 * 以示例宿主应用在 8080 端口启动后调用各接口
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.DEFINED_PORT)
class HealthControllerTest {

    /** 用 127.0.0.1 而非 localhost，测试自身的请求不会再把 localhost 放进 dns 缓存 */
    private final TestRestTemplate rest = new TestRestTemplate(new RestTemplateBuilder().rootUri("http://127.0.0.1:8080"));

    /**
     * Also runs when an assertion fails midway, so a failed test cannot leave /ok answering 500
     * for later tests.
     */
    @AfterEach
    void bringUp() {
        HealthController.IS_BOOM_DOWN = false;
    }

    @Test
    void okAndBoomThroughAutoConfiguration() {
        assertEquals("ok", rest.getForObject("/ok", String.class));
        assertEquals("boom is true", post("/boom", "{\"boom\": true}", String.class));
        // After boom is set true, /ok is expected to fail with 500 until boom is set false.
        assertEquals(HttpStatus.INTERNAL_SERVER_ERROR, rest.getForEntity("/ok", String.class).getStatusCode());
        // The string "true" turns boom on just as the boolean does, and "false" turns it off
        // again.
        assertEquals("boom is true", post("/boom", "{\"boom\": \"true\"}", String.class));
        assertEquals("boom is false", post("/boom", "{\"boom\": \"false\"}", String.class));
        assertEquals("ok", rest.getForObject("/ok", String.class));
        // A post with no body is expected to be rejected with 400.
        assertEquals(HttpStatus.BAD_REQUEST, rest.postForEntity("/boom", null, String.class).getStatusCode());
    }

    @Test
    void timeEchoesT1() {
        Map<?, ?> time = rest.getForObject("/time?t1=5", Map.class);
        // The JSON number may come back as any Number subtype, so it is widened to long before
        // comparing.
        assertEquals(5L, ((Number) time.get("t1")).longValue());
        assertTrue(((Number) time.get("t3")).longValue() >= ((Number) time.get("t2")).longValue());
    }

    @Test
    void dnsGetAndClean() throws Exception {
        // Resolving localhost first is expected to make it appear in the /dns/get listing with
        // 127.0.0.1.
        InetAddress.getByName("localhost");
        String all = (String) rest.getForObject("/dns/get", Map.class).get("data");
        assertTrue(all.contains("\"localhost\"") && all.contains("\"127.0.0.1\""), all);

        assertEquals(true, post("/dns/clean", "{\"host\": \"localhost\"}", Map.class).get("success"));
        assertEquals("localhost not found", rest.getForObject("/dns/get?host=localhost", Map.class).get("data"));

        // Resolve again so the bodiless clean below, which is expected to clear all entries, has
        // localhost to remove.
        InetAddress.getByName("localhost");
        assertEquals(true, rest.postForObject("/dns/clean", null, Map.class).get("success"));
        assertEquals("localhost not found", rest.getForObject("/dns/get?host=localhost", Map.class).get("data"));
        // A host that was never resolved gets the same not-found text.
        assertEquals("nowhere not found", rest.getForObject("/dns/get?host=nowhere", Map.class).get("data"));
    }

    @Test
    void restTestReachesOutsideAndInner() {
        assertEquals(Map.of("outside", "success", "inner", "success", "success", true),
                rest.getForObject("/rest-test", Map.class));
    }

    /**
     * Sends the raw JSON string with an application/json content type and maps the reply to the
     * given type.
     */
    private <T> T post(String path, String json, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.postForObject(path, new HttpEntity<>(json, headers), type);
    }
}
