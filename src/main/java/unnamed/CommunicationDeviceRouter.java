package unnamed;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;

/**
 * Routes call audio on SDK 31+ through the communication device, on its handler's thread. With
 * no built-in device of the wanted kind available, the communication device is cleared.
 */
public final class CommunicationDeviceRouter implements Runnable {
    public final AudioManager audioManager;
    public final Handler handler;
    public volatile boolean speaker;

    public CommunicationDeviceRouter(AudioManager audioManager, Handler handler, Options options) {
        this.audioManager = audioManager;
        this.handler = handler;
    }

    public void route(boolean speaker) {
        this.speaker = speaker;
        handler.post(this);
    }

    @Override
    public void run() {
        int type = speaker ? AudioDeviceInfo.TYPE_BUILTIN_SPEAKER : AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        for (AudioDeviceInfo device : audioManager.getAvailableCommunicationDevices()) {
            if (device.getType() == type) {
                audioManager.setCommunicationDevice(device);
                return;
            }
        }
        audioManager.clearCommunicationDevice();
    }
}
