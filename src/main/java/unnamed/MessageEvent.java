/*
 * Turns one push message into an insertion-ordered map of its fields, chooses the Dart method name
 * by kind, and passes both to PluginHost.state.invokeMethod with null as the second argument. The
 * cast applied to message depends on kind, so the constructor's two arguments must match.
 */
package unnamed;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationCustomButton;
import cn.jpush.android.api.VoipDataMessage;

import java.util.LinkedHashMap;

/**
 * Sends one push message to the Dart side, by kind: 6 VoIP message, 7 notification button, 8
 * custom message, 9 registration id, 10 command result.
 */
public final class MessageEvent implements Runnable {
    public final Object message;
    public final int kind;

    public MessageEvent(Object message, int kind) {
        this.message = message;
        this.kind = kind;
    }

    @Override
    public void run() {
        // LinkedHashMap keeps the keys in the order they are put below.
        LinkedHashMap<String, Object> data = new LinkedHashMap<>();
        String method;
        switch (kind) {
            case 6: {
                VoipDataMessage voip = (VoipDataMessage) message;
                method = "onVoipMessage";
                data.put("msgId", voip.messageId);
                data.put("content", voip.content);
                break;
            }
            case 7: {
                NotificationCustomButton button = (NotificationCustomButton) message;
                method = "onNotifyButtonClick";
                data.put("msgId", button.msgId);
                data.put("name", button.name);
                data.put("action", button.action);
                break;
            }
            case 8: {
                CustomMessage custom = (CustomMessage) message;
                method = "onReceiveMessage";
                data.put("msgId", custom.messageId);
                data.put("title", custom.title);
                data.put("message", custom.message);
                data.put("extras", custom.extra);
                break;
            }
            // Kind 9 puts message itself, with no cast, as the registration id.
            case 9:
                method = "onRegister";
                data.put("registrationId", message);
                break;
            // Any kind other than 6 to 9, including 10, is read as a CmdMessage; a message of
            // another type throws ClassCastException here.
            default: {
                CmdMessage cmd = (CmdMessage) message;
                method = "onCommandResult";
                data.put("cmd", cmd.cmd);
                data.put("errorCode", cmd.errorCode);
                data.put("msg", cmd.msg);
            }
        }
        PluginHost.state.invokeMethod(data, null, method);
    }
}
