package org.cyritra.bloc.interfaces;

/**
 * The game's listener for invite taps in a voice room.
 */
public interface OnInviteFriendListener {
    /** A room to invite friends to: type 2 live, 1 make-friend; the friend joins it with these values. */
    void onInviteFriend(int type, String roomID, String rid, String password);
}
