package org.cyritra.bloc.interfaces;

/**
 * The game's listener for room-link taps in a voice room.
 */
public interface OnRoomLinkListener {
}
