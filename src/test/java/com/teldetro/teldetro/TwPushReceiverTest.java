/*
 * Checks TwPushReceiver against a running MainActivity. It covers notifications built from message
 * extras, when a notification is shown, and handing an opened notification's thread to the Dart
 * side once. It also covers which receiver events are forwarded on the jpush channel, a read
 * receipt posted over HTTP, and replies to tag and alias calls. JUnit makes a new instance per
 * test, so each test gets its own activity and receiver from the field initialisers.
 */
package com.teldetro.teldetro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Looper;
import cn.jpush.android.api.*;
import com.sun.net.httpserver.HttpServer;
import io.flutter.embedding.engine.FlutterEngine.*;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import unnamed.PluginHost;

@RunWith(RobolectricTestRunner.class)
public class TwPushReceiverTest {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity a = controller.get();
    final TwPushReceiver r = new TwPushReceiver();

    /**
     * Builds a message with body fixed to "body", the given title and a raw extras string that the
     * receiver parses.
     */
    static NotificationMessage msg(String title, String extras) {
        NotificationMessage m = new NotificationMessage();
        m.notificationTitle = title;
        m.notificationContent = "body";
        m.notificationExtras = extras;
        return m;
    }

    /**
     * Sends a one-key argument map as the Dart side would. It then drains the main looper so that
     * a reply posted there is captured before returning.
     */
    CapturedReply call(String channel, String method, String key, Object value) {
        CapturedReply reply = new CapturedReply();
        a.flutterEngine.invokeNative(channel, method, Collections.singletonMap(key, value), reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    @Test
    public void getNotificationFallbacks() {
        // The sound extra becomes the channel id suffix, and the thread extra rides on the content
        // intent.
        Notification n = r.getNotification(a, msg("Ann", "{\"thread\":\"t9\",\"sound\":\"chime\"}"));
        assertEquals("teldetro_msg_chime", n.getChannelId());
        assertEquals("Ann body", n.extras.get("android.title") + " " + n.extras.get("android.text"));
        assertEquals("t9", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("thread"));
        // A blank title and extras that aren't JSON fall back to the plain channel id and the
        // default title.
        n = r.getNotification(a, msg(" ", "not json"));
        assertEquals("teldetro TeldeTro", n.getChannelId() + " " + n.extras.get("android.title"));
    }

    @Test
    public void shownOnlyOutsideForeground() {
        // The receiver judges foreground from this process info. The same object is edited between
        // the two checks below.
        RunningAppProcessInfo info = new RunningAppProcessInfo(a.getPackageName(), 1, null);
        info.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(a.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(info));
        assertFalse(r.isNeedShowNotification(a, null, "teldetro"));
        // A cached importance counts as not foreground, so the notification is shown.
        info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertTrue(r.isNeedShowNotification(a, null, "teldetro"));
    }

    @Test
    public void openedOpensThreadTakenOnce() {
        // The to value is wrapped in commas. The reply below shows it trimmed, prefixed with to:
        // and joined to the thread with a bar.
        r.onNotifyMessageOpened(a, msg("t", "{\"thread\":\"t1\",\"to\":\",me@x,\"}"));
        // Opening starts an activity, and replaying that intent through newIntent is how
        // MainActivity receives the thread.
        controller.newIntent(shadowOf(a.getApplication()).getNextStartedActivity());
        assertEquals("to:me@x|t1", call("teldetro/native", "takeAlert", "k", 0).result);
        // The second read is empty, so takeAlert hands the alert over once and then forgets it.
        assertEquals("", call("teldetro/native", "takeAlert", "k", 0).result);
    }

    @Test
    public void eventsReachTheDartSide() {
        // One call per receiver event, in the order the expected list below fixes.
        r.onNotificationSettingsCheck(a, true, 1);
        r.onRegister(a, "rid");
        r.onMessage(a, new CustomMessage());
        NotificationMessage m = msg("t", "");
        r.onNotifyMessageArrived(a, m);
        r.onNotifyMessageUnShow(a, m);
        r.onInAppMessageShow(a, m);
        r.onInAppMessageClick(a, m);
        r.onConnected(a, true);
        r.onCommandResult(a, new CmdMessage());
        r.onVoipMessage(a, new VoipDataMessage());
        r.onNotifyButtonClick(a, new NotificationCustomButton());
        // Drains the main looper so that forwarding posted there has run before sentToDart is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> methods = new ArrayList<>();
        // Keeps only jpush calls, each as the method name followed by its argument map, so the
        // check covers both order and payload.
        for (DartCall c : a.flutterEngine.sentToDart) if (c.channel.equals("jpush")) methods.add(c.method + c.arguments);
        // The argument map that each notification-style event carries for msg("t", "").
        String n = "{msgId=null, title=t, content=body, extras=}";
        assertEquals("[onReceiveNotificationAuthorization{isEnabled=true}, onRegister{registrationId=rid}, "
                + "onReceiveMessage{msgId=null, title=null, message=null, extras=null}, onReceiveNotification" + n + ", onNotifyMessageUnShow" + n
                + ", onInAppMessageShow" + n + ", onInAppMessageClick" + n + ", onConnected{connected=true}, onCommandResult{cmd=0, errorCode=0, msg=null}, "
                + "onVoipMessage{msgId=null, content=null}, onNotifyButtonClick{msgId=null, name=null, action=null}]", methods.toString());
    }

    @Test
    public void readReceiptPosted() throws Exception {
        BlockingQueue<String> got = new LinkedBlockingQueue<>();
        // Port 0 lets the system choose a free port. The handler records the path, Authorization
        // header and body, then answers 204 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            got.add(ex.getRequestURI() + " " + ex.getRequestHeaders().getFirst("Authorization") + " " + new String(ex.getRequestBody().readAllBytes()));
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        try {
            // Token and server URL sit in Flutter's shared preferences file under
            // flutter.-prefixed keys. commit writes synchronously, so onMessage reads them.
            a.getSharedPreferences("FlutterSharedPreferences", 0).edit().putString("flutter.tw_token", "tok")
                    .putString("flutter.tw_server", "http://127.0.0.1:" + server.getAddress().getPort() + "/").commit();
            CustomMessage m = new CustomMessage();
            // A tw_read extra makes onMessage post a read receipt for that message id and
            // recipient.
            m.extra = "{\"tw_read\":\"m7\",\"to\":\"me@x\"}";
            r.onMessage(a, m);
            // Waits up to five seconds because the request may be made off the test thread; null
            // means no request arrived.
            assertEquals("/api/messages/read Bearer tok {\"messageId\":\"m7\",\"to\":\"me@x\"}", got.poll(5, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void tagCallsAnsweredStrayDropped() {
        // setTags echoes its list back, and checkTag answers with the tag and isBind.
        assertEquals("{tags=[a, b]}", "" + call("jpush", "setTags", "tags", Arrays.asList("a", "b")).result);
        assertEquals("{tag=b, isBind=true}", "" + call("jpush", "checkTag", "tag", "b").result);
        CapturedReply alias = new CapturedReply();
        // Sent without call() so that the reply can still be read after the receiver gets an
        // operator result.
        a.flutterEngine.invokeNative("jpush", "setAlias", Collections.singletonMap("alias", ""), alias);
        // The result is built with 999 and handed straight to the receiver, then the looper is
        // drained.
        r.onAliasOperatorResult(a, new JPushMessage(999));
        shadowOf(Looper.getMainLooper()).idle();
        // The pending alias call ends with error code 6001.
        assertEquals("6001", alias.errorCode);
        // No callback is left waiting in PluginHost.state, so the extra result didn't leave
        // anything pending.
        assertTrue(PluginHost.state.callbacks.isEmpty());
    }
}
