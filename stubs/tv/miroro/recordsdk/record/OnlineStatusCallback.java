// Stand-in for the live recorder SDK's broadcast state callback (the SDK can't be had).
package tv.miroro.recordsdk.record;

public interface OnlineStatusCallback {
    void onSuccess();

    void onFailure(String msg);

    void offline();
}
