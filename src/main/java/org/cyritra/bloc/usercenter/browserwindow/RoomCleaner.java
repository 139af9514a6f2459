package org.cyritra.bloc.usercenter.browserwindow;

import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.GiftAnimator;

/**
 * Clears the static state that the voice rooms keep, so that the next role starts without the
 * last one's room.
 */
public class RoomCleaner {
    public static void clear() {
        CommonUtils.clearRoomListeners();
        GiftAnimator.isAnimating = false;
    }
}
