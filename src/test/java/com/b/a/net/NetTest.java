/*
 * Tests HttpExecutor, ResponseLoader and GsonHelper against a local com.sun HttpServer that is
 * started before each test and stopped after it. Each server context drives one case: echo returns
 * the method, the raw query and the body; missing returns a 404; empty returns a 204 with no body;
 * moved returns a 302; slow answers after three seconds; reply serves whatever the reply field
 * holds. abortSoon cancels a running request from a second thread, and field reads the private
 * state of a result by reflection.
 */
package com.b.a.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.b.a.net.HttpExecutor.HttpRequest;
import com.b.a.net.HttpExecutor.HttpResult;
import com.b.a.net.error.LoadException;
import com.b.a.net.error.NoConnectionException;
import com.b.a.net.error.RequestCanceledException;
import com.b.a.net.storage.GsonHelper;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** J17: HttpExecutor, ResponseLoader and GsonHelper. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {
    /**
     * The port is fixed, so setUp fails to bind if another process already holds 8766.
     */
    private static final String BASE = "http://127.0.0.1:8766";
    private HttpServer server;
    /**
     * Read each time /reply is requested, so a test sets it before each load to choose the next
     * reply.
     */
    private String reply;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8766), 0);
        server.createContext("/echo", exchange -> {
            // Builds "METHOD rawQuery body"; a POST with no query gives "POST null ..." because
            // getRawQuery returns null.
            String body = exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            send(exchange, 200, body);
        });
        server.createContext("/missing", exchange -> send(exchange, 404, "no such page"));
        server.createContext("/empty", exchange -> send(exchange, 204, ""));
        server.createContext("/moved", exchange -> {
            exchange.getResponseHeaders().set("Location", BASE + "/echo");
            send(exchange, 302, "");
        });
        server.createContext("/slow", exchange -> {
            try {
                // Three seconds is well past abortSoon's half-second wait, so the request is still
                // open when it is aborted.
                Thread.sleep(3000);
            } catch (InterruptedException ignored) {
            }
            send(exchange, 200, "late");
        });
        server.createContext("/reply", exchange -> send(exchange, 200, reply));
        // A thread pool lets the slow handler sleep without blocking the other contexts.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    @After
    public void tearDown() {
        // A zero delay stops the server at once and frees the port for the next test's setUp.
        server.stop(0);
    }

    private static void send(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // A length of -1 tells HttpServer there is no body; 0 would mean a chunked body of any
        // length.
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Aborts the request the executor runs, half a second from now. */
    private static void abortSoon(final HttpExecutor executor) {
        new Thread(() -> {
            try {
                Thread.sleep(500);
            } catch (InterruptedException ignored) {
            }
            // The half-second wait gives execute time to create the request before it is aborted.
            executor.lastRequest.abort();
        }).start();
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        // The result's fields are private, so access is opened first.
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void executorGetsPostsAndReportsStatusRedirectAbortAndNoServer() throws Exception {
        HttpRequest get = new HttpRequest(BASE + "/echo", HttpRequest.METHOD_GET);
        get.addQueryParam("q", "beirut airport");
        get.addQueryParam("n", "1");
        HttpResult result = new HttpExecutor(get).execute();
        assertTrue(result.isSuccess());
        // Query params are form-encoded in the order added: the space becomes +, and the trailing
        // space stands for the empty GET body.
        assertEquals("GET q=beirut+airport&n=1 ", result.getBodyString());

        HttpRequest post = new HttpRequest(BASE + "/echo", HttpRequest.METHOD_POST);
        post.addFormParam("a", "1");
        post.addFormParam("b", "x y");
        // Form params travel in the body, so the echoed query is null.
        assertEquals("POST null a=1&b=x+y", new HttpExecutor(post).execute().getBodyString());

        result = new HttpExecutor(new HttpRequest(BASE + "/missing", HttpRequest.METHOD_GET)).execute();
        // A 404 still returns its status and body; only isSuccess turns false.
        assertFalse(result.isSuccess());
        assertEquals(404, result.getStatusCode());
        assertEquals("no such page", result.getBodyString());
        // A 204 with no body still reports its status code.
        assertEquals(204, new HttpExecutor(new HttpRequest(BASE + "/empty", HttpRequest.METHOD_GET)).execute().getStatusCode());

        result = new HttpExecutor(new HttpRequest(BASE + "/moved", HttpRequest.METHOD_GET)).execute();
        // The 302 is not followed: the result is marked as an error, and its message is the
        // Location target.
        assertEquals(true, field(result, "hasError"));
        assertEquals(BASE + "/echo", field(result, "errorMessage"));

        final HttpExecutor slow = new HttpExecutor(new HttpRequest(BASE + "/slow", HttpRequest.METHOD_GET));
        abortSoon(slow);
        // An aborted request reports status -2.
        assertEquals(-2, slow.execute().getStatusCode());

        server.stop(0);
        // With the server stopped the connection is refused, and the same request now reports
        // status -1.
        assertEquals(-1, new HttpExecutor(get).execute().getStatusCode());
    }

    /** A reply {"status", "name", "tags", "data"} whose data is the payload. */
    public static class Envelope {
        int status;
        Boolean ok;
        /**
         * The test below shows that a null name in the reply leaves this default in place.
         */
        String name = "default";
        List<String> tags;
        String data;
    }

    /**
     * Keeps the envelope it was handed and treats data as the payload, so a test can check both
     * the mapped envelope and the typed data.
     */
    static class EnvelopeLoader extends ResponseLoader<Envelope> {
        Envelope handled;

        @Override
        protected void handleResponse(Envelope resp) {
            handled = resp;
        }

        @Override
        protected String getDataString(Envelope resp) {
            return resp.data;
        }
    }

    @Test
    public void loaderMapsTheReplyAndLoadsTypedDataOrThrowsByCode() throws Exception {
        HttpRequest request = new HttpRequest(BASE + "/reply", HttpRequest.METHOD_GET);
        EnvelopeLoader loader = new EnvelopeLoader();
        reply = "{\"status\": 7, \"ok\": true, \"name\": null, \"tags\": [\"a\", \"b\"], \"data\": {\"x\": 2}}";
        // Although data is a String field, the object under it reaches the typed load, which gives
        // x = 2.
        Map<String, Integer> data = loader.load(request, new TypeToken<Map<String, Integer>>() {}.getType());
        assertEquals(2, (int) data.get("x"));
        assertEquals(7, loader.handled.status);
        assertEquals(true, loader.handled.ok);
        assertEquals("default", loader.handled.name);
        assertEquals(Arrays.asList("a", "b"), loader.handled.tags);
        assertEquals(loader.handled, loader.getLastResponse());

        // A reply with only data still loads, and the bare number comes back as the Integer 42.
        reply = "{\"data\": 42}";
        assertEquals(42, (int) loader.load(request, Integer.class));

        // Each of these fails with LoadException: text that is not JSON, a reply with no data, and
        // a status of the wrong type.
        for (String bad : new String[]{"not json", "{\"unknown\": 1}", "{\"status\": \"seven\"}"}) {
            reply = bad;
            try {
                loader.load(request, Integer.class);
                fail(bad);
            } catch (LoadException expected) {
            }
        }
        // A 404 fails as NoConnectionException, which the test checks is not the cancel exception
        // seen below.
        try {
            loader.load(new HttpRequest(BASE + "/missing", HttpRequest.METHOD_GET), Integer.class);
            fail();
        } catch (NoConnectionException expected) {
            assertFalse(expected instanceof RequestCanceledException);
        }
        final HttpExecutor slow = new HttpExecutor(new HttpRequest(BASE + "/slow", HttpRequest.METHOD_GET));
        abortSoon(slow);
        try {
            // load also accepts a ready executor, so the test can abort the very request that the
            // load runs.
            loader.load(slow, Integer.class);
            fail();
        } catch (RequestCanceledException expected) {
        }
    }

    @Test
    public void gsonHelperWritesAndReadsAFile() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Writes the list under the name numbers, then reads it back using its generic type.
        GsonHelper.writeToFile(context, "numbers", Arrays.asList(1, 2, 3));
        List<Integer> read = GsonHelper.readFromFile(context, "numbers", new TypeToken<List<Integer>>() {}.getType());
        assertEquals(Arrays.asList(1, 2, 3), read);
        try {
            // Reading a name that was never written fails with LoadException.
            GsonHelper.readFromFile(context, "absent", Integer.class);
            fail();
        } catch (LoadException expected) {
        }
    }
}
