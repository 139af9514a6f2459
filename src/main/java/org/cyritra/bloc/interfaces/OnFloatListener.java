package org.cyritra.bloc.interfaces;

/**
 * The game's listener for the float button, stored by BlocManager.setOnFloatListener.
 */
public interface OnFloatListener {
}
