/*
 * Runnable that sets the controller's progress view to the visibility captured at construction.
 */
package org.cyritra.bloc.usercenter.general;

class SetVisibilityTask implements Runnable {
    final WebController controller;
    final int visibility;

    SetVisibilityTask(WebController webController, int visible) {
        controller = webController;
        visibility = visible;
    }

    @Override
	public void run() {
        controller.progressView.setVisibility(visibility);
    }
}
