/*
 * Holds the id and name from a user-info JSON reply. parseJson reads ucid and nickName from the
 * nested data object. It returns null for empty input, unparsable JSON, or a data field that is
 * absent or not an object.
 */
package org.cocos2dx.plugin;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
	private String id = null;
	private String name = null;
	
	public static UserInfo parseJson(String jsonString){
		UserInfo userInfo = null;
		if(!TextUtils.isEmpty(jsonString)){
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				// getString throws JSONException when data is absent, so that case ends in the
				// catch and returns null.
				if (jsonObj != null 
						&& jsonObj.getString("data") != null
						&& jsonObj.getString("data") != ""
						&& jsonObj.getString("data").length() > 0) {
					JSONObject userJsonObj = jsonObj.getJSONObject("data");
					if(userJsonObj != null){
						// The object is assigned before the fields are read, so a missing ucid
						// returns a UserInfo with a null id, which onGotUserInfo rejects. A
						// missing nickName leaves name null.
						userInfo = new UserInfo();
						userInfo.setId(userJsonObj.getString("ucid"));
						userInfo.setName(userJsonObj.getString("nickName"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return userInfo;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
