/*
 * Tests the HTTP layer against an in-process JDK HttpServer on a free local port. The server
 * records each request body and answers with JSON whose data echoes the request path as name. Each
 * test sends through a different entry point (HttpManager, OkHttpRequester or
 * ActivityHttpRequester) and waits with Wait.until for a callback to fill outcome. tearDown stops
 * the server and releases the shared HttpManager so the next test builds it with its own config.
 */
package com.frame.core.base.http;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.frame.core.base.Wait;
import com.frame.core.base.http.dispatcher.ResultDispatcher;
import com.frame.core.base.http.requester.ActivityHttpRequester;
import com.frame.core.base.http.requester.HttpManager;
import com.frame.core.base.http.requester.OkHttpRequester;
import com.frame.core.base.http.client.HttpConfig;
import com.frame.core.base.http.logger.DefaultHttpLogger;
import com.frame.core.base.http.logger.HttpLogger;
import com.frame.core.base.http.request.RequestListener;
import com.frame.core.base.utils.ContextHolder;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpRequestTest {

    /**
     * Filled from the reply's data object by field name: name gets the request path and count gets
     * 7.
     */
    public static class Item {
        String name;
        int count;
    }

    /**
     * Echoes the form it gets as an item, answers code 345 when asked for "empty", and fails with
     * status 500 at /broken.json.
     */
    private HttpServer server;
    /**
     * Written on the server's handler thread and read by the test once the callback has run.
     */
    private String lastBody;
    private final List<String> logged = new ArrayList<>();

    /**
     * Slot 0 holds success or failure, slot 1 the code, slot 2 the parsed Item and slot 3 the
     * message; null in slot 0 means no callback has run yet.
     */
    private final Object[] outcome = new Object[4];

    @Before
    public void setUp() throws Exception {
        // The HTTP classes are given the application context before any request is sent.
        ContextHolder.getInstance().init(RuntimeEnvironment.getApplication());
        // Port 0 lets the system choose a free port, which baseUrl reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                // read returns -1 at the end of the body, which ends the loop.
                for (int n; (n = body.read(buf)) > 0; ) in.write(buf, 0, n);
            }
            lastBody = in.toString("UTF-8");
            // Any body containing name=empty gets code 345 and no data, e.g. ItemRequest("empty").
            String reply = lastBody.contains("name=empty")
                    ? "{\"code\":345,\"msg\":\"no checks left\",\"data\":null}"
                    : "{\"code\":200,\"msg\":\"ok\",\"data\":{\"name\":\"" + exchange.getRequestURI().getPath() + "\",\"count\":7}}";
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            // /broken.json still gets the JSON body, but with HTTP status 500.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/broken.json") ? 500 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Releasing the shared manager keeps one test's config from carrying into the next.
        HttpManager.getInstance(null).release();
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private HttpConfig config() {
        return new HttpConfig() {
            @Override
            public Map getHeaders() {
                return Collections.emptyMap();
            }

            @Override
            public Map getCommonParams() {
                // Common and sign params must appear in every request body beside the request's
                // own params, as the first test checks.
                return Collections.singletonMap("appkey", "K");
            }

            @Override
            public Map getSignParams() {
                return Collections.singletonMap("sign", "S");
            }

            @Override
            public String getBaseUrl() {
                return baseUrl();
            }

            @Override
            public HttpLogger getLogger() {
                // Records url + path for each request, so the first test can see the base URL
                // joined to the relative path.
                return new DefaultHttpLogger() {
                    @Override
                    public void logRequest(String name, String url, String path, Map params) {
                        logged.add(url + path);
                    }
                };
            }
        };
    }

    private class ItemRequest extends RequestListener<Object, Item> {
        ItemRequest(String name) {
            // The object passed to super comes back as the first argument of every callback.
            super(new Object());
            addParam("name", name);
            // An int param, sent as its decimal text: pageSize=10.
            addParam("pageSize", 10);
        }

        @Override
        public String getUrl() {
            // A relative path, joined to the config's base URL.
            return "/item.json";
        }

        @Override
        public void onSuccess(Object target, int code, Item data, String msg, JSONObject json) {
            outcome[0] = "success";
            outcome[1] = code;
            outcome[2] = data;
            outcome[3] = msg;
        }

        @Override
        public void onFailure(Object target, int code, Item data, String msg) {
            outcome[0] = "failure";
            outcome[1] = code;
            outcome[2] = data;
            outcome[3] = msg;
        }

        @Override
        public void onProgress(Object target, long total, long current) {
        }
    }

    @Test
    public void listenerGetsParsedModelWithConfigParams() {
        HttpManager.getInstance(config()).send(new ItemRequest("a"));
        Wait.until(() -> outcome[0] != null);

        assertEquals("success", outcome[0]);
        Item item = (Item) outcome[2];
        assertEquals("/item.json", item.name);
        assertEquals(7, item.count);
        // the int page size goes as its text, beside the app's and the per-request params
        assertTrue(lastBody, lastBody.contains("pageSize=10"));
        assertTrue(lastBody, lastBody.contains("appkey=K") && lastBody.contains("sign=S"));
        // the config's own logger
        assertEquals(Collections.singletonList(baseUrl() + "/item.json"), logged);
    }

    @Test
    public void requesterWithoutConfigSendsToTheRequestsOwnAddress() {
        // Released first so that no configured manager remains; OkHttpRequester gets no config and
        // uses the absolute URL the request supplies.
        HttpManager.getInstance(null).release();
        OkHttpRequester.getInstance(null).execute(new ItemRequest("c") {
            @Override
            public String getUrl() {
                return baseUrl() + "/own.json";
            }
        });
        Wait.until(() -> outcome[0] != null);
        assertEquals("/own.json", ((Item) outcome[2]).name);
    }

    @Test
    public void listenerGetsServerCodeAndMessageOnFailure() {
        HttpManager.getInstance(config()).send(new ItemRequest("empty"));
        Wait.until(() -> outcome[0] != null);

        assertEquals("failure", outcome[0]);
        // Reply code 345 goes to onFailure with the server's own code and msg, and with null data.
        assertEquals(345, outcome[1]);
        assertEquals("no checks left", outcome[3]);
        assertNull(outcome[2]);
    }

    @Test
    public void activityRequesterDeliversThroughDispatcher() {
        // The empty body makes an anonymous subclass, whose Item type argument stays readable at
        // runtime; the wrapped ItemRequest receives the result.
        ResultDispatcher<Item> dispatcher = new ResultDispatcher<Item>(new ItemRequest("b")) {
        };
        ActivityHttpRequester.getInstance().get(baseUrl() + "/direct.json", dispatcher);
        Wait.until(() -> outcome[0] != null);

        assertEquals("success", outcome[0]);
        assertEquals("/direct.json", ((Item) outcome[2]).name);
    }

    @Test
    public void activityRequesterClosesEachProgressDialogWhateverTheOutcome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> outcomes = new ArrayList<>();
        for (String path : new String[]{"/direct.json", "/broken.json"}) {
            // Both requests start before either one answers, so two progress dialogs are open at
            // once.
            ActivityHttpRequester.getInstance().request(activity, true, baseUrl() + path, null, new ResultDispatcher<Item>() {
                @Override
                public void onResult(int code, Item item, String message, JSONObject data) {
                    outcomes.add("result " + item.name);
                }

                @Override
                public void onError(int code, Item item, String message) {
                    outcomes.add("error " + code);
                }
            });
        }
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        // The replies may arrive in either order, so only membership is checked.
        Wait.until(() -> outcomes.size() == 2);
        assertTrue(outcomes.toString(), outcomes.contains("result /direct.json") && outcomes.contains("error 500"));
        // Every dialog shown is closed, including the one for the failed request.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }
}
