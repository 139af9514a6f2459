package org.cyritra.bloc.service.floatview;

import android.view.View;

import org.cyritra.bloc.BlocManager;

/**
 * Closes the menu view before the entrance screen is shown.
 */
class EntranceClickListener implements View.OnClickListener {
    final WindowFloatView window;

    EntranceClickListener(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void onClick(View view) {
        this.window.removeMenuView();
        BlocManager.showEntranceTactic(this.window.context);
    }
}
