package org.cocos2dx.plugin;

import java.util.Hashtable;

/** Stand-in for the Cocos2d-x plug-in framework's user interface, which the host calls. */
public interface InterfaceUser {
	public void configDeveloperInfo(Hashtable<String, String> info);

	public void login();

	public void logout();

	public boolean isLogined();

	public String getSessionID();

	public void setDebugMode(boolean debug);

	public String getPluginVersion();

	public String getSDKVersion();
}
