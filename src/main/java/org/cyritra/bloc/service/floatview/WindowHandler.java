/*
 * Handles timed messages for the floating window's icon: what 0 pushes the icon 40 px past the
 * screen edge it sits on, and what 1 dims the icon and schedules a follow-up message.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

import org.cyritra.bloc.usercenter.browserwindow.Logger;

class WindowHandler extends Handler {
    final WindowFloatView window;

    WindowHandler(WindowFloatView window) {
        this.window = window;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // Push the icon partly off screen on the side it sits on
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.window.iconLayout.getLayoutParams();
                if (this.window.rightSide) {
                    Logger.log("tom", "浮标在屏幕右侧，往右隐藏");
                    // The right edge gets a negative right margin and the left edge a negative
                    // left margin; all other margins are set to 0.
                    layoutParams.setMargins(0, 0, -40, 0);
                } else {
                    Logger.log("tom", "浮标在屏幕左侧，往左隐藏");
                    layoutParams.setMargins(-40, 0, 0, 0);
                }
                this.window.iconLayout.setLayoutParams(layoutParams);
                return;
            case 1:
                // isAlpha records that the icon is now at 20% opacity.
                this.window.isAlpha = true;
                this.window.iconLayout.setAlpha(0.2f);
                // A new Message has what 0, so if window.handler is this handler, the icon slides
                // past the edge 100 ms after dimming.
                Message message = new Message();
                this.window.handler.sendMessageDelayed(message, 100);
                return;
            default:
                return;
        }
    }
}
