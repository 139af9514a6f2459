package org.cyritra.bloc.third.interfaces;

/**
 * Hears how a share ended: the ShareManager platform and the share SDK's code (200 is success).
 */
public interface OnShareListener {
    void onComplete(int platform, int code);
}
