package org.cyritra.bloc.interfaces;

/**
 * Told the type of a red-dot message ("gonglvspot").
 */
public interface IRedPotCallBack {
    void onReceiveMessage(String type);
}
