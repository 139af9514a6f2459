package org.cyritra.bloc.interfaces;

/**
 * Told by the post page to close or to turn.
 */
public interface PostCallback {
    void onClose(boolean posted);

    void onOrientationChange(int orientation);
}
