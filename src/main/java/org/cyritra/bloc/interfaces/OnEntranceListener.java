package org.cyritra.bloc.interfaces;

/**
 * The game's listener for entrances, stored by BlocManager.setOnEntranceListener.
 */
public interface OnEntranceListener {
}
