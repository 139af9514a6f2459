package org.cyritra.bloc.interfaces;

/**
 * Told by the live page how the game's broadcast went.
 */
public interface LiveStateListener {
    void onSuccess();

    void onFailed();

    void offLine();
}
