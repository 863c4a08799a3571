/*
 * Checks request, reply and callback routing done by TaggedDispatcher and by TaskRunnable, whose
 * last argument picks the action run on its three objects. Each test runs one action and inspects
 * the objects it should have changed.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.util.*;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestsCallbacksTest {
    static void run(Object a, Object b, Object c, int kind) {
        // Runs the task at once on the calling thread.
        new TaskRunnable(a, b, c, kind).run();
    }

    @Test
    public void onRequestCountsAndSubmits() {
        List<Runnable> tasks = new ArrayList<>();
        // Submitted work is only collected, so the test decides when it runs.
        RequestQueue q = new RequestQueue(tasks::add);
        boolean[] ran = {false};
        new TaggedDispatcher(q, 0).onRequest(new PendingRequest(() -> ran[0] = true));
        assertEquals(1, q.pendingCount);
        tasks.get(0).run();
        assertTrue(ran[0]);
        // The count rises when a request is queued and falls after its task runs.
        assertEquals(0, q.pendingCount);
    }

    @Test
    public void keyEventReply() throws Exception {
        Boolean[] got = {null};
        // The outer dispatcher wraps another whose callback records the handled flag.
        TaggedDispatcher d = new TaggedDispatcher(new TaggedDispatcher((KeyEventCallback) h -> got[0] = h, 0), 0);
        d.reply(new JSONObject("{\"handled\":true}"));
        assertTrue(got[0]);
        // A reply without the expected JSON counts as not handled.
        d.reply(new JSONObject("{\"x\":1}"));
        assertFalse(got[0]);
    }

    @Test
    public void onUpdateReachesListener() {
        UpdateEvent[] got = {null};
        UpdateEvent e = new UpdateEvent("v");
        new TaggedDispatcher((UpdateListener) ev -> got[0] = ev, 0).onUpdate(e);
        assertSame(e, got[0]);
    }

    static final class Cb implements Callback {
        Object got;
        public void onResult(List r) { got = r; }
        /**
         * Keeps whichever of the result or the error arrived last.
         */
        public void onError(Throwable t) { got = t; }
    }

    @Test
    public void resultCallback() {
        Cb cb = new Cb();
        List list = Arrays.asList(1);
        run(null, new ResultCallbackHolder(cb), list, 0);
        assertSame(list, cb.got);
        Throwable t = new Throwable();
        // Kind 0 sends the error when one is given, else the list.
        run(t, new ResultCallbackHolder(cb), list, 0);
        assertSame(t, cb.got);
    }

    @Test
    public void callbackToNamedListener() {
        Cb cb = new Cb();
        Callback[] got = {null, null};
        ArrayList items = new ArrayList(Arrays.asList(new ItemHolder("a", c -> got[0] = c), new ItemHolder("b", c -> got[1] = c)));
        // Kind 4 passes the callback only to the item whose name matches b.
        run(items, cb, "b", 4);
        assertNull(got[0]);
        assertSame(cb, got[1]);
    }

    @Test
    public void doneRequestListenerRemoved() {
        RequestTracker t = new RequestTracker();
        Request r = new Request("http://127.0.0.1/x");
        RequestEntry e = new RequestEntry(r);
        t.listeners.add(e);
        // Kind 21 drops the finished request's entry from the tracker.
        run(t, r, e, 21);
        assertTrue(t.listeners.isEmpty());
    }

    @Test
    public void sessionIdAndResponseStored() {
        Manager m = new Manager(new ResponseStore());
        Session s = new Session(m);
        Response resp = new Response("ok");
        // Kind 22 sets the id on the manager's session and as its current id. It also stores the
        // response under request 7 in both the cache and the published map, leaving the manager
        // not dirty.
        run(new ManagerRef(m), "s1", new SessionRequest(7, resp), 22);
        assertEquals("s1", s.sessionId);
        assertSame(resp, m.store.cache.entries.get(7));
        assertEquals("s1", m.currentSessionId);
        assertSame(resp, m.published.get(7));
        assertFalse(m.dirty);
    }

    @Test
    public void uploadWritten() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Kind 23 writes the bytes to the wrapped stream.
        run(new WriterHolder(out), new byte[] {1, 2}, null, 23);
        assertArrayEquals(new byte[] {1, 2}, out.toByteArray());
    }

    @Test
    public void entryDispatchedUnderKey() {
        EntryRouter d = new EntryRouter();
        Key k = new Key("k");
        run(d, k, new AbstractMap.SimpleEntry("a", 1), 24);
        // Kind 24 files the entry's key and value in a table made for key k.
        assertEquals(1, d.tables.get(k).get("a"));
    }
}
