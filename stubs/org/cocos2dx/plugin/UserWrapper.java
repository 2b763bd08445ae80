package org.cocos2dx.plugin;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x plug-in framework's user wrapper, which hands results on to the game;
 * with no native side here, it logs them under the tag UserWrapper.
 */
public class UserWrapper {
	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		Log.i("UserWrapper", plugin.getClass().getName() + " " + code + " " + msg);
	}
}
