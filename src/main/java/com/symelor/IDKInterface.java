package com.symelor;

import android.util.Log;

/**
 * The game activity's bridge for the platform build: it takes the platform id and the activity's
 * lifecycle, and holds the query of a "go to room" link until the game reads it.
 */
public class IDKInterface {
	private static final String TAG = "IDKInterface";
	/**
	 * Raw query of the last crisisaction://gotoroom link, set by ToRoomActivity.
	 */
	public static String goToRoomParamStr = "";
	public static String platform;
	public static String state = "";

	public static void onCreate(String platform) {
		IDKInterface.platform = platform;
		changeState("created");
	}

	public static void onStart() {
		changeState("started");
	}

	public static void onActivityResume() {
		changeState("resumed");
	}

	public static void onActivityPause() {
		changeState("paused");
	}

	public static void onStop() {
		changeState("stopped");
	}

	public static void onDestroy() {
		changeState("destroyed");
	}

	private static void changeState(String newState) {
		state = newState;
		Log.d(TAG, newState + " " + platform);
	}
}
