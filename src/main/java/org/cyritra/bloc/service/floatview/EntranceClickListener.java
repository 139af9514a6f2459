package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;

/**
 * Closes this float view before the entrance screen is shown.
 */
class EntranceClickListener implements View.OnClickListener {
    final WindowFloatView window;

    EntranceClickListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        this.window.removeFloatView();
        BlocManager.showEntranceTactic(this.window.context);
    }
}
