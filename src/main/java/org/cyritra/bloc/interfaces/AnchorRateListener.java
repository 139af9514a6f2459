package org.cyritra.bloc.interfaces;

/**
 * Told when the anchor's rate and the user's follow state change.
 */
public interface AnchorRateListener {
    void onAnchorRate(int rate, boolean followed);
}
