package org.cyritra.bloc.interfaces;

/**
 * Asked to hide its keyboard when a voice room closes the input.
 */
public interface onCloseKeyBoardListener {
    void onClose();
}
