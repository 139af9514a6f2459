/*
 * Listens to every activity of the application but reacts to only one event. When the activity
 * whose window holds the float is destroyed, it asks BlocManager to destroy that activity's
 * floats. All other lifecycle events are ignored.
 */
package org.cyritra.bloc.service.floatview;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.cyritra.bloc.BlocManager;

/**
 * Takes the floats down with the activity whose windows hold them.
 */
class WindowLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    final WindowFloatView window;

    WindowLifecycleCallbacks(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Every activity reports here, so this check keeps the destruction of other activities
        // from tearing down this float.
        if (activity.equals(this.window.activity))
            BlocManager.destroyFloatView(activity);
    }
}
