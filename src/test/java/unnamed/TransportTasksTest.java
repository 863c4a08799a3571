/*
 * Drives the event transport and several callback adapters, collecting each outcome into a list
 * that one assertion compares. The answer helper serves one reply from a local HttpServer on a
 * free port and keeps the gunzipped request text in body. The send helper posts one batched event
 * to that server through TaggedDispatcher and TransportBackend, and reduces the response to
 * status, redirect URL and wait millis. Direct or rejecting executors and already-completed tasks
 * make every callback run before the assertions.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.EnhancedIntentService;
import com.sun.net.httpserver.HttpServer;

import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.zip.GZIPInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportTasksTest {
    /**
     * Written on the server's handler thread while send waits for its response, and read only
     * after answer returns; JUnit makes a new instance per test.
     */
    private String body;

    /**
     * A minimal event with an empty metadata map; eventToItsBackend still expects the delivered
     * copy to carry sdk-version 35.
     */
    private static EventData ev() {
        return new EventData("ping", "p", Collections.emptyMap());
    }

    private static List<Object> send(int port) throws Exception {
        TransportRequest q = new TransportRequest(new URL("http://127.0.0.1:" + port), "k", new BatchedRequest(asList(ev())));
        TransportResponse r = new TaggedDispatcher(new TransportBackend(5000), 0).sendRequest(q);
        return asList(r.statusCode, r.redirectUrl, r.waitMillis);
    }

    private List<Object> answer(int code, String location) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // GZIPInputStream fails on plain text, so the request must arrive gzip-encoded; the
            // decoded text is what sendRequestPostsGzippedJson searches.
            body = new String(new GZIPInputStream(ex.getRequestBody()).readAllBytes());
            // The wait goes out as a quoted string, yet 1500L is expected back, so the transport
            // must parse it into a long.
            byte[] out = "{\"nextRequestWaitMillis\":\"1500\"}".getBytes();
            if (location != null) ex.getResponseHeaders().add("Location", location);
            // For HttpServer a length of -1 means no response body, so only a 200 carries the
            // JSON.
            ex.sendResponseHeaders(code, code == 200 ? out.length : -1);
            if (code == 200) ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            return send(server.getAddress().getPort());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void sendRequestPostsGzippedJson() throws Exception {
        assertEquals(asList(200, null, 1500L), answer(200, null));
        assertTrue(body.contains("\"name\":\"ping\""));
    }

    @Test
    public void sendRequestOutcomes() throws Exception {
        // A redirect is expected to report the Location URL and, with no JSON body, a wait of 0;
        // nothing connects to port 1, the URL is only compared.
        assertEquals(asList(302, new URL("http://127.0.0.1:1/x"), 0L), answer(302, "http://127.0.0.1:1/x"));
        assertEquals(asList(503, null, 0L), answer(503, null));
        // A closed ServerSocket leaves a port with no listener, and the refused connection is
        // expected as status 500, not as an exception.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertEquals(asList(500, null, 0L), send(closed.getLocalPort()));
    }

    @Test
    public void eventToItsBackend() {
        List<Delivery> sent = new ArrayList<>();
        EventDispatcher d = new EventDispatcher(sent::add);
        d.backendRegistry.put("cct", new TransportBackend(1000));
        EventPayload to = new EventPayload("cct");
        List<String> told = new ArrayList<>();
        CompletionListener l = e -> told.add(e == null ? "ok" : e.getMessage());
        // Three runs: cct is registered and delivered, none is not registered, and the third
        // dispatcher's consumer throws; each outcome reaches the listener instead of escaping run.
        new TaskRunnable(d, to, l, ev()).run();
        new TaskRunnable(d, new EventPayload("none"), l, ev()).run();
        EventDispatcher full = new EventDispatcher(x -> { throw new IllegalStateException("full"); });
        full.backendRegistry.put("cct", new TransportBackend(1000));
        new TaskRunnable(full, to, l, ev()).run();
        Delivery x = sent.get(0);
        assertEquals(asList(1, to, 1, "35"), asList(sent.size(), x.payload, x.attempt, x.data.metadata.get("sdk-version")));
        assertEquals(asList("ok", "Transport backend 'none' is not registered", "full"), told);
    }

    @Test
    public void taskRunnableJobs() {
        List<Object> got = new ArrayList<>();
        ResultListener l = new ResultListener() {
            public void onSuccess(Object r) { got.add("ok"); }
            public void onFailure(Exception e) { got.add(e.getMessage()); }
        };
        Job job = () -> got.add("ran");
        Executor full = r -> { throw new RejectedExecutionException("full"); };
        // With a direct executor the job runs and onSuccess follows; a rejecting executor's
        // exception message reaches onFailure and the job never runs.
        new TaskRunnable(new SessionHolder(Runnable::run), job, l).run();
        new TaskRunnable(new SessionHolder(full), job, l).run();
        new TaskRunnable(new ControllerHolder(Runnable::run), job, l).run();
        new TaskRunnable(new ControllerHolder(full), job, l).run();
        Runnable a = () -> got.add("a");
        Runnable b = () -> got.add("b");
        // A null executor shows that cases 9 and 11 run their runnables without it; case 9 with
        // enabled set runs a, case 11 runs b.
        SessionHolder on = new SessionHolder(null);
        on.enabled = true;
        new TaskRunnable(on, a, b, 9).run();
        new TaskRunnable(new ControllerHolder(null), a, b, 11).run();
        EnhancedIntentService service = new EnhancedIntentService() {
            public void handleIntent(Intent intent) { got.add(intent); }
        };
        Intent intent = new Intent();
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        new TaskRunnable(service, intent, done, 15).run();
        assertEquals(asList("ran", "ok", "full", "ran", "ok", "full", "a", "b", intent), got);
        assertTrue(done.getTask().isSuccessful());
    }

    @Test
    public void taskListenersAndApply() {
        List<Object> got = new ArrayList<>();
        Executor now = Runnable::run;
        Tasks.forResult("v").addOnSuccessListener(now, new TaggedDispatcher((SuccessCallback) got::add, 24))
                .addOnSuccessListener(now, new TaggedDispatcher((UnaryFunction) v -> got.add("f" + v), 0))
                .addOnCompleteListener(now, new TaggedDispatcher((CloseableSession) () -> got.add("closed"), 0));
        TaggedDispatcher failed = new TaggedDispatcher((MessageCallback) got::add, 0);
        Tasks.forException(new IllegalStateException("boom")).addOnFailureListener(now, failed);
        // An exception with no message is expected as its class name, which is what
        // Throwable.toString gives in that case.
        Tasks.forException(new IllegalStateException()).addOnFailureListener(now, failed);
        ListenableResult later = (r, e) -> { };
        // apply must hand back exactly the object the wrapped function returns.
        assertSame(later, new TaggedDispatcher((UnaryFunction) v -> later, 0).apply("x"));
        assertEquals(asList("v", "fv", "closed", "boom", "java.lang.IllegalStateException"), got);
    }
}
