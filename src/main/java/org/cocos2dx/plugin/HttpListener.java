/*
 * Callback pair through which a GET request reports a response body or cancellation.
 */
package org.cocos2dx.plugin;

public interface HttpListener {
	public void onResponse(String response);
	
	public void onCancelled();
}
