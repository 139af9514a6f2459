// Stand-in for the live recorder SDK (screen capture and streaming to the live platform, which can't
// be had): it checks what a broadcast needs, keeps whether one is running and reports its state to
// the OnlineStatusCallback; no picture is captured or sent.
package tv.miroro.bridge;

import android.app.Activity;
import android.content.Intent;

import tv.miroro.recordsdk.datastruct.GameUserInfo;
import tv.miroro.recordsdk.record.OnlineStatusCallback;

public class MiroRoRecord {
    public static final int RESOLUTION_SD = 0;
    public static final int RESOLUTION_HD = 1;
    public static final int RESOLUTION_UHD = 2;
    public static final int ORIENTATION_HORIZONTAL = 0;

    private static MiroRoRecord instance;
    private OnlineStatusCallback callback;
    private boolean running;

    public static synchronized MiroRoRecord instance() {
        if (instance == null) instance = new MiroRoRecord();
        return instance;
    }

    /** Goes live for the platform account in user with the title, or reports why it can't. */
    public void startOnlineRecord(Activity activity, GameUserInfo user, String gameName, String title,
                                  int orientation, int resolution, OnlineStatusCallback callback) {
        this.callback = callback;
        if (user == null || isEmpty(user.mGameUid) || isEmpty(user.gameToken)) {
            callback.onFailure("no live account");
        } else if (isEmpty(title)) {
            callback.onFailure("no title");
        } else if (resolution < RESOLUTION_SD || resolution > RESOLUTION_UHD) {
            callback.onFailure("bad resolution " + resolution);
        } else {
            running = true;
            callback.onSuccess();
        }
    }

    public boolean isRecorderRunning(Activity activity) {
        return running;
    }

    /** The real recorder takes the screen-capture grant here; the stand-in needs none. */
    public void onActivityForResult(int requestCode, int resultCode, Intent data) {
    }

    /** The recorder's own stop control: ends the broadcast and reports the anchor offline. */
    public void stopOnlineRecord() {
        if (running) {
            running = false;
            callback.offline();
        }
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
