package com.symelor.cmge;

import android.app.Application;

import com.symelor.network.UnicomAdapter;

/**
 * The game's application: starts the Unicom free-traffic proxy before any screen, as
 * UnicomAdapter.onCreate asks.
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        UnicomAdapter.onCreate(this);
    }
}
