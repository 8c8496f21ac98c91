package com.dalvario.common.base.http.urlmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalvario.common.base.http.bean.DomainNameHub;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Domain-Name routing of the common layer against a local server: the header picks the hub, the
 * URL is moved to the hub's host and path, and the hub's headers and parameters are added.
 */
public class RetrofitUrlManagerTest {

    private HttpServer server;
    /**
     * The server's handler thread fills this before it answers, so once execute() returns, the
     * values for that call are in place.
     */
    private final Map<String, String> received = new HashMap<String, String>();
    private OkHttpClient client;

    @Before
    public void setUp() throws IOException {
        // Port 0 takes a free loopback port; the base URL below uses the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                received.put("uri", exchange.getRequestURI().toString());
                received.put("method", exchange.getRequestMethod());
                received.put("Authorization", exchange.getRequestHeaders().getFirst("Authorization"));
                received.put("Domain-Name", exchange.getRequestHeaders().getFirst("Domain-Name"));
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // Reads the whole request body; for a GET, "body" stays empty.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                received.put("body", out.toString("UTF-8"));
                byte[] answer = "{\"errorCode\":0}".getBytes("UTF-8");
                // The length is given up front, so the answer is sent fixed-length rather than
                // chunked.
                exchange.sendResponseHeaders(200, answer.length);
                OutputStream os = exchange.getResponseBody();
                os.write(answer);
                os.close();
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        final RetrofitUrlManager manager = RetrofitUrlManager.getInstance();
        manager.putDomain("dagongquan", hub(base + "/api", "Bearer dgq", "device", "d1"));
        // The "" key is the hub for requests without a Domain-Name header. The manager is a
        // singleton, so each setUp replaces both hubs with this run's port.
        manager.putDomain("", hub(base, "Bearer default", "version", "9"));
        client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // The request is rewritten before it is sent, so the server sees the hub's host,
                // path, header and parameters.
                return chain.proceed(manager.processRequest(chain.request()));
            }
        }).build();
    }

    private static DomainNameHub hub(String url, final String token, final String param, final String value) {
        return new DomainNameHub(url).AddListener(new DomainNameHub.AddRetrofitListener() {
            @Override
            public Map<String, Object> addHead() {
                Map<String, Object> head = new HashMap<String, Object>();
                head.put("Authorization", token);
                return head;
            }

            @Override
            public Map<String, Object> addparams() {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put(param, value);
                return params;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void domainNameHeaderPicksTheHub() throws IOException {
        // GET: the host and path of the hub, the hub's parameters in the query
        client.newCall(new Request.Builder().url("http://backend.example/jll_flow/list?page=2")
                .header("Domain-Name", "dagongquan").build()).execute().close();
        // In the query, the request's own page=2 comes before the hub's device=d1; the form body
        // below has the reverse order.
        assertEquals("/api/jll_flow/list?page=2&device=d1", received.get("uri"));
        assertEquals("Bearer dgq", received.get("Authorization"));
        // The routing header is stripped before the request leaves.
        assertNull(received.get("Domain-Name"));

        // form POST: the hub's parameters first, then the request's own
        client.newCall(new Request.Builder().url("http://backend.example/jll_flow/detail")
                .header("Domain-Name", "dagongquan")
                .post(new FormBody.Builder().add("tid", "3").build()).build()).execute().close();
        assertEquals("POST", received.get("method"));
        assertEquals("/api/jll_flow/detail", received.get("uri"));
        assertEquals("device=d1&tid=3", received.get("body"));

        // no header: the default ("") hub
        client.newCall(new Request.Builder().url("http://backend.example/user/user_info?uid=0").build()).execute().close();
        assertEquals("/user/user_info?uid=0&version=9", received.get("uri"));
        assertEquals("Bearer default", received.get("Authorization"));
    }
}
