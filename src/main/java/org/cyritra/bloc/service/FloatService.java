package org.cyritra.bloc.service;

import android.app.Activity;

import org.cyritra.bloc.service.floatview.BaseFloat;
import org.cyritra.bloc.service.floatview.BuoyFloatView;
import org.cyritra.bloc.service.floatview.RecordFloatView;
import org.cyritra.bloc.service.floatview.VLiveFloatView;
import org.cyritra.bloc.service.floatview.VoiceDictateFloatView;
import org.cyritra.bloc.service.floatview.WindowFloatView;
import org.cyritra.bloc.usercenter.browserwindow.ScreenUtils;

import java.util.HashMap;

/**
 * The floats over the game's activity, one per tag: "window" (the assistant's button), "vlive"
 * (the voice room), "voiceDictate" (dictation), "record" (screen recording) and "buoy". A float
 * shown before its init is created at the left edge, a fifth of the screen down.
 */
public class FloatService {
    /** Where a float stands: its top left corner on the screen and its width (0: its own). */
    public static class FloatInfo {
        public String tag;
        public int x;
        public int y;
        public int width;
    }

    private static FloatService instance;

    private final Activity activity;
    private final HashMap<String, BaseFloat> floats = new HashMap<String, BaseFloat>();
    private final HashMap<String, FloatInfo> infos = new HashMap<String, FloatInfo>();

    private FloatService(Activity activity) {
        this.activity = activity;
    }

    public static synchronized FloatService getInstance(Activity activity) {
        if (instance == null)
            instance = new FloatService(activity);
        return instance;
    }

    /** The service while it has not been destroyed, else null. */
    public static synchronized FloatService getRunningInstance(Activity activity) {
        return instance;
    }

    public void init(String tag, int x, int y, int width) {
        BaseFloat old = floats.remove(tag);
        if (old != null)
            old.destroy();
        BaseFloat baseFloat = newFloat(tag);
        if (baseFloat == null)
            return;
        FloatInfo info = new FloatInfo();
        info.tag = tag;
        info.x = x;
        info.y = y;
        info.width = width;
        infos.put(tag, info);
        floats.put(tag, baseFloat);
        baseFloat.create(info);
    }

    private BaseFloat newFloat(String tag) {
        if ("window".equals(tag))
            return new WindowFloatView(activity);
        if ("vlive".equals(tag))
            return new VLiveFloatView(activity);
        if ("voiceDictate".equals(tag))
            return new VoiceDictateFloatView(activity);
        if ("record".equals(tag))
            return new RecordFloatView(activity);
        if ("buoy".equals(tag))
            return new BuoyFloatView(activity);
        return null;
    }

    public void show(String tag) {
        if (!floats.containsKey(tag))
            init(tag, 0, Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity)) / 5, 0);
        BaseFloat baseFloat = floats.get(tag);
        if (baseFloat != null)
            baseFloat.show();
    }

    /** Hides the tag's float; a service that holds no float (one a hide just made) ends. */
    public void hide(String tag) {
        BaseFloat baseFloat = floats.get(tag);
        if (baseFloat != null)
            baseFloat.hide();
        else if (floats.isEmpty())
            destroy();
    }

    public void destroy() {
        for (BaseFloat baseFloat : floats.values())
            baseFloat.destroy();
        floats.clear();
        infos.clear();
        synchronized (FloatService.class) {
            if (instance == this)
                instance = null;
        }
    }

    public FloatInfo getFloatInfo(String tag) {
        return infos.get(tag);
    }

    public BaseFloat getFloat(String tag) {
        return floats.get(tag);
    }
}
