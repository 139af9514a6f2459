/*
 * Ties VLiveFloatView to the activity lifecycle. The start or resume of any activity is passed to
 * onActivityShown. Pausing the view's own activity saves the SwSdkUtil voice state into the view,
 * mutes local and remote audio, and refreshes the status. Destroying that activity unregisters
 * these callbacks.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;

import org.cyritra.bloc.utils.SwSdkUtil;

class VLiveActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    final VLiveFloatView window;

    VLiveActivityCallbacks(VLiveFloatView window) {
        this.window = window;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.window.onActivityShown(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.window.onActivityShown(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity held as the view's context counts; pauses of other activities are
        // ignored.
        if (activity.equals(this.window.context)) {
            // Save the current voice state, then mute while the activity is in the background
            this.window.recording = SwSdkUtil.getInstance(activity).isRecording();
            this.window.audioOn = SwSdkUtil.getInstance(activity).isAudio();
            this.window.playingOn = SwSdkUtil.getInstance(activity).isPlaying();
            this.window.wasRecording = SwSdkUtil.getInstance(activity).isRecording();
            SwSdkUtil.getInstance(activity).muteLocalAudioStream(true);
            SwSdkUtil.getInstance(activity).muteAllRemoteAudioStreams(true);
            this.window.updateStatus();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Unregistering ends callbacks once the view's activity is gone; the API level check
        // guards a call that is absent below API 14.
        if (activity.equals(this.window.context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.window.context.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }
}
