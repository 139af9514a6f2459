package org.cyritra.bloc.interfaces;

/**
 * The game's listener for room-link taps in a voice room.
 */
public interface OnRoomLinkListener {
    /** A room link tapped in a room's chat. */
    void onRoomLink(String code);
}
