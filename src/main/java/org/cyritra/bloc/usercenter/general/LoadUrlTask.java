/*
 * Runnable that loads the controller's web view with the StringBuilder's text, read when run
 * rather than when built.
 */
package org.cyritra.bloc.usercenter.general;

class LoadUrlTask implements Runnable {
    final WebController controller;
    final StringBuilder url;

    LoadUrlTask(WebController webController, StringBuilder sb) {
        controller = webController;
        url = sb;
    }

    @Override
	public void run() {
        controller.webView.loadUrl(url.toString());
    }
}
