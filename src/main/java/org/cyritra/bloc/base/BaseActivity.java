package org.cyritra.bloc.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

/**
 * An SDK screen: sets the subclass's layout, then lets it build itself in onInit; onRelease runs
 * when the screen is destroyed.
 */
public abstract class BaseActivity extends FragmentActivity {
    private boolean ready;

    protected abstract void onInit();

    protected abstract int getLayoutId();

    protected abstract void onRelease();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ready = true;
        onInit();
    }

    @Override
    protected void onDestroy() {
        ready = false;
        onRelease();
        super.onDestroy();
    }

    /** Whether the layout is set and the screen not yet destroyed. */
    protected boolean isReady() {
        return ready;
    }

    protected void setViewVisibility(int id, int visibility) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setOnClickListeners(View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
