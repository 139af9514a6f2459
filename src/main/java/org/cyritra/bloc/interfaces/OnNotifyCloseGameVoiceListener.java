package org.cyritra.bloc.interfaces;

/**
 * Tells the game to mute (true) or restore (false) its own sound while a voice room plays.
 */
public interface OnNotifyCloseGameVoiceListener {
    void closeVoice(boolean close);
}
