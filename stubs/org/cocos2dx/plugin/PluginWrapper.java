/*
 * Keeps init's context in a static that getDeviceId and getMacAddress read, so init must run
 * first.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

/** Stand-in for the Cocos2d-x plug-in framework's wrapper, which the game's activity starts. */
public class PluginWrapper {

	private static Context sContext;
	private static GLSurfaceView sGLSurfaceView;

	public static void init(Context context) {
		sContext = context;
	}

	public static Context getContext() {
		return sContext;
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		sGLSurfaceView = view;
	}

	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static String getDeviceId() {
		return ((TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	public static String getMacAddress() {
		return ((WifiManager) sContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
	}
}
