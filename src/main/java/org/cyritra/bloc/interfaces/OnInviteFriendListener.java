package org.cyritra.bloc.interfaces;

/**
 * The game's listener for invite taps in a voice room.
 */
public interface OnInviteFriendListener {
}
