/*
 * User adapter that drives the UC login flow and reports results through
 * UserWrapper.onActionResult. configDeveloperInfo stores the developer settings and the user-info
 * URL. login either opens the user center when a user is already known, or runs UCWrapper.initSDK,
 * then ucLogin, then an HTTP request for user info keyed by the sid. The context, the last
 * constructed adapter and the pending request live in static fields. configDeveloperInfo must run
 * before login, or initSDK gets a null cpInfo and fails.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

import java.util.Hashtable;

public class UserUC implements InterfaceUser {

    private static String TAG = UserUC.class.getSimpleName();

    static Context mContext;
    /**
     * Static, so each newly constructed instance replaces the adapter that results are reported
     * for.
     */
    static InterfaceUser mAdapter;
    static boolean isDebug = false;
    static String userInfoUrl;
    private static Hashtable<String, String> cpInfo;
    /**
     * Holds at most one request; each getUserInfo call cancels the previous one before starting
     * its own.
     */
    static HttpTask sSdkHttpTask;
    static ProgressDialog dialog;

    protected static void LogE(String msg, Exception e) {
        Log.e(TAG, msg, e);
        e.printStackTrace();
    }

    protected static void LogD(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public UserUC(Context context) {
        mContext = context;
        mAdapter = this;
    }

    @Override
    public void configDeveloperInfo(final Hashtable<String, String> info) {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                LogD("initDeveloperInfo invoked " + info.toString());
                cpInfo = info;
                // getUserInfo appends the sid directly to this value with no separator.
                userInfoUrl = cpInfo.get("UCUserInfoUrl");
            }
        });
    }

    @Override
    public void login() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Only a full login with fetched user info opens the user center; a missing id or
                // name sends the flow back through init.
                if(isLogined() && UCWrapper.getUserId() != null && UCWrapper.getUserName() != null){
                	try {
	            	  // 进入个人中心
		               UCGameSDK.defaultSDK().enterUserCenter(mContext, new UCCallbackListener<String>() {
		                  @Override
		                  public void callback(int statuscode, String data) {
		                     switch (statuscode) {
		                        case -11://登录超时
		                        	Toast.makeText(mContext, "登录超时。", Toast.LENGTH_LONG).show();
		                           break;
		                     }
		                  }
		               });
		            } catch (UCCallbackListenerNullException e) {
		               // callback函数不应为空
		               e.printStackTrace();
		            }
                }else{
                	// The splash is hidden for any code, and only code 0 goes on to ucLogin, so a
                	// -2 from a failed init sends nothing to UserWrapper. initSDK also passes this
                	// listener 0 for the SDK's -11 and 0 logout notices, so such a notice starts
                	// ucLogin again.
                	UCWrapper.initSDK(mContext, cpInfo, isDebug, new UCCallbackListener<String>() {

              			@Override
              			public void callback(int code, String msg) {
              				
              				try {
          						// The cast requires mContext to be an Activity; any failure is
          						// only printed, and the login still continues.
          						ImageView splash = ((Activity) mContext).findViewById(888888); 
          						if (splash != null)
        						  splash.setVisibility(View.GONE);
          					} catch (Exception e) {
          						e.printStackTrace();
          					}
              				
              				if (code == 0)
              					ucLogin();
              			}
              		 });
                }
            }
        });
    }
    
    public static void ucLogin() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UCWrapper.login(mContext, new UCCallbackListener<String>() {

					@Override
					public void callback(int code, String sid) {
						if (code == 0) {
							// Not cancelable, so the user waits until the user-info callback
							// dismisses it.
							dialog = ProgressDialog.show(mContext, "", "正在获取用户信息", true);
							dialog.setCancelable(false);
							getUserInfo(mContext, sid, new UCCallbackListener<String>() {

								@Override
								public void callback(int code, String msg) {
									dialog.dismiss();
									if (code == 0) {
										// UserWrapper receives 0 for success and 1 for any
										// failure.
										UserWrapper.onActionResult(mAdapter, 0, msg);
									} else {
										UserWrapper.onActionResult(mAdapter, 1, msg);
									}
								}
								
							});
						} else {
							UserWrapper.onActionResult(mAdapter, 1, "Login Failed");
						}
					}
                });
            }
        });
    }
    
    public static void getUserInfo(final Context ctx, final String sid, final UCCallbackListener<String> listener) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// For a base ending in sid= with sid abc and debug off, the URL is
				// ...sid=abc&debug=false.
				String url = userInfoUrl + sid + "&debug=" + isDebug;
				LogD("getUserInfoUrl=" + url);

				if (sSdkHttpTask != null) {
					sSdkHttpTask.cancel(true);
				}

				sSdkHttpTask = new HttpTask(ctx);

				sSdkHttpTask.doGet(new HttpListener() {
					@Override
					public void onResponse(String response) {
						LogD("onResponse=" + response);
						UserInfo userInfo = UserInfo.parseJson(response);
						onGotUserInfo(ctx, userInfo, listener);
						// Cleared after handling, so the next call does not cancel a task that has
						// already finished.
						sSdkHttpTask = null;
					}

					@Override
					public void onCancelled() {
						// A cancelled request reports failure in the same way as an unreadable
						// reply.
						onGotUserInfo(ctx, null, listener);
						sSdkHttpTask = null;
					}
				}, url);
			}
		});
	}
	
	public static void onGotUserInfo(Context ctx, UserInfo userInfo, final UCCallbackListener<String> listener) {
		// The id must be non-empty, but the name may be null. Failure clears any earlier id and
		// name, so the next UserUC.login goes through init again.
		if (userInfo != null && !TextUtils.isEmpty(userInfo.getId())) {
			UCWrapper.setUserId(userInfo.getId());
			UCWrapper.setUserName(userInfo.getName());
			listener.callback(0, "Login Successed");
		} else {
			UCWrapper.setUserId(null);
			UCWrapper.setUserName(null);
			listener.callback(-2, "Login Failed");
		}
	}

    @Override
    public void logout() {
        PluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UCWrapper.logout(mContext);
            }
        });
    }

    @Override
    public boolean isLogined() {
        return UCWrapper.isLogined();
    }

    @Override
    public String getSessionID() {
    	return UCWrapper.getUserId();
    }

    @Override
    public void setDebugMode(boolean debug) {
        isDebug = debug;
    }

    @Override
    public String getPluginVersion() {
        return UCWrapper.getPluginVersion();
    }

    @Override
    public String getSDKVersion() {
        return UCWrapper.getSDKVersion();
    }
}
