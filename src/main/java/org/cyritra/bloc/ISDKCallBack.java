package org.cyritra.bloc;

/**
 * The game's receiver of SDK events, stored by BlocManager.setSDKEventCallback.
 */
public interface ISDKCallBack {
}
