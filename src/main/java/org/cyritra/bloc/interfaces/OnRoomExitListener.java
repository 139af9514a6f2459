package org.cyritra.bloc.interfaces;

/**
 * Told when the user leaves a voice room.
 */
public interface OnRoomExitListener {
    void onExit();
}
