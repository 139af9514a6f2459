package org.cyritra.bloc.ui.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * Plays the frames of an animation once and then tells its finish listener.
 */
public class TalkAnimDrawable extends AnimationDrawable {
    public interface OnFinishListener {
        void onFinish();
    }

    private OnFinishListener finishListener;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            stop();
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    };

    public TalkAnimDrawable(AnimationDrawable frames) {
        for (int i = 0; i < frames.getNumberOfFrames(); i++) {
            addFrame(frames.getFrame(i), frames.getDuration(i));
        }
        setOneShot(true);
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    /** The last frame, once shown for its time, ends the animation. */
    @Override
    public boolean selectDrawable(int index) {
        boolean changed = super.selectDrawable(index);
        if (isRunning() && index == getNumberOfFrames() - 1) {
            scheduleSelf(finish, SystemClock.uptimeMillis() + getDuration(index));
        }
        return changed;
    }
}
