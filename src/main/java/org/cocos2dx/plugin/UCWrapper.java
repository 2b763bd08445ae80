/*
 * Static bridge around UCGameSDK that keeps the login state for the plugin layer in static fields
 * shared by every caller. initSDK stores the context and developer info, registers a logout
 * listener and starts SDK init. When init reports code 0, the caller's listener is told it may log
 * in. login then stores the sid and creates the float button. initSDK must therefore run before
 * login and the float-button helpers, which read mContext and mActivity. logout only shows a
 * confirmation dialog, and confirming it ends the process.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;

import java.util.Hashtable;

public class UCWrapper {

	private static Activity mActivity;
	private static Context mContext;
	
	private static Hashtable<String, String> cpInfo;
	
	private static String TAG = UCWrapper.class.getSimpleName();
	/**
	 * Set true only by a successful login callback; cleared by the SDK logout notice (code 0) or
	 * by confirming the exit dialog.
	 */
	private static boolean mLogined = false;
	private static boolean isDebug = false;
	private static boolean isInited = false;
	
	/**
	 * Set by each successful login and never reset here, so a non-null value only shows that some
	 * login once succeeded.
	 */
	private static String sessionId;
	/**
	 * userId and userName are filled by UserUC after its user-info request and set back to null
	 * when that request fails.
	 */
	private static String userId;
	private static String userName;
	
	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}
	
	public static boolean isLandscape(Context context) {
		int orientation = context.getResources().getConfiguration().orientation;

		// Any other value, for example undefined, is treated as portrait, so only an explicit
		// landscape orientation returns true.
		if (orientation != Configuration.ORIENTATION_LANDSCAPE
				&& orientation != Configuration.ORIENTATION_PORTRAIT) {
			orientation = Configuration.ORIENTATION_PORTRAIT;
		}

		return orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	
	public static boolean checkNetwork() {
		// Needs mContext from initSDK to be an Activity because the Settings button casts it. The
		// dialog is shown and false is returned at once without waiting; the negative button kills
		// the process.
		if(!APNUtil.isNetworkAvailable(mContext)){
    		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
    		ab.setMessage("网络未连接,请设置网络");
    		ab.setPositiveButton("设置",
    		new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    		Intent intent = new Intent(
    		android.provider.Settings.ACTION_SETTINGS);
    		((Activity) mContext).startActivityForResult(intent, 0);
    		}
    		});
    		ab.setNegativeButton("退出",
    		new DialogInterface.OnClickListener() {
    		@Override
    		public void onClick(DialogInterface dialog, int which) {
    			System.exit(0);
    		}});
    		ab.show();
    		return false;
		}
		return true;
	}

	/**
	 * 初始化SDK
	 */
	public static void initSDK(final Context ctx, final Hashtable<String, String> info, final boolean debug, final UCCallbackListener<String> listener) {
		try {
			// The guard is set before any work. The SDK init callback, the no-network return and
			// the catch below clear it so a later call can retry.
			if (isInited) return;
			isInited = true;

			isDebug = debug;
			mContext = ctx;
			mActivity = (Activity)ctx;
			cpInfo = info;
			
			if (!checkNetwork()) {
				isInited = false;
				return;
			}
			
			// 注册掉线监听
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String msg) {
							// -10 re-runs init, -11 hands the listener 0 so its owner logs in again, -2
							// shows the exit dialog, and 0 drops the float button and does the same as
							// -11. Other codes are ignored.
							switch (statuscode) {
							case -10:// 初始化异常
								initSDK(ctx, cpInfo, isDebug, listener);
								break;
							case -11:// 登录异常
								listener.callback(0, msg);
								break;
							case -2:// 异常错误
								logout(ctx);
								break;
							case 0:// 退出登录
								DestoryFloatButton();
								listener.callback(0, msg);
								mLogined = false;
								break;
							}
						}
					});
			GameParamInfo gpi = new GameParamInfo();
			// A missing key gives parseInt(null) and a NumberFormatException, and a non-numeric
			// value also throws; either way the catch reports -2 to the listener.
			gpi.setCpId(Integer.parseInt(cpInfo.get("UCCpID")));
			gpi.setGameId(Integer.parseInt(cpInfo.get("UCGameID")));
			gpi.setServerId(Integer.parseInt(cpInfo.get("UCServerID")));
			// 控制是否显示切换账号按钮
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));

			// 横竖屏切换需要加上这一条
			if (isLandscape(ctx)) {
				UCGameSDK.defaultSDK()
						.setOrientation(UCOrientation.LANDSCAPE);
			} else {
				UCGameSDK.defaultSDK()
						.setOrientation(UCOrientation.PORTRAIT);
			}
			UCGameSDK.defaultSDK()
					.setLoginUISwitch(UCLoginFaceType.USE_WIDGET);

			// The callback clears isInited for any result. A non-zero code calls initSDK again
			// with the same arguments, and each further failure does so again.
			UCGameSDK.defaultSDK().initSDK(ctx, UCLogLevel.ERROR, isDebug, gpi,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							isInited = false;
							switch (code) {
							case 0:
								listener.callback(0, msg);// SDK初始化成功,可以登录
								break;
							default:
								initSDK(ctx, cpInfo, isDebug, listener);
								break;
							}
						}
					});
		} catch (Exception e) {
			isInited = false;
			LogE("initSDK ErrorException", e);
			// Reports -2 with the exception message; UserUC treats any non-zero code as "do not
			// log in".
			listener.callback(-2, e.getMessage());
		}
	}

	/**
	 * 调用SDK登录
	 */
	public static void login(final Context ctx, final UCCallbackListener<String> listener) {
		try {
			// On code 0 the user is marked logged in, the sid is read from the SDK, the float
			// button is shown and the sid is passed on with code 0. Any other code passes -2
			// together with the sid left by an earlier login, which may be null.
			UCGameSDK.defaultSDK().login((Activity) ctx,
					new UCCallbackListener<String>() {

						@Override
						public void callback(int code, String msg) {
							switch (code) {
							case 0:
								mLogined = true;
								sessionId = UCGameSDK.defaultSDK().getSid();
								CreateFloatButton();
								listener.callback(0, sessionId);
								break;
							default:
								listener.callback(-2, sessionId);
								break;
							}

						}
					});
		} catch (UCCallbackListenerNullException e) {
			// If the SDK rejects the listener, only the stack trace is printed and the caller's
			// listener gets no callback.
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses mActivity from initSDK. Failures are only logged, so login still reports success
	 * without a float button.
	 */
	private static void CreateFloatButton() {
		try {
			UCGameSDK.defaultSDK().createFloatButton(mActivity,
					new UCCallbackListener<String>() {
						@Override
						public void callback(int statuscode, String data) {
							LogD("SelectServerActivity floatButton Callback, statusCode == "
									+ statuscode + "  data == " + data);
						}
					});
		} catch (UCCallbackListenerNullException e) {
			LogE("CreateFloatButton ErrorException", e);
		} catch (UCFloatButtonCreateException e) {
			LogE("CreateFloatButton ErrorException", e);
		}
	}
	
	/**
	 * Catches every exception, so the logout notice still goes on to the listener when the button
	 * cannot be removed.
	 */
	private static void DestoryFloatButton() {
		try {
			UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
		} catch (Exception e) {
			LogE("Logout ErrorException", e);
		}
	}

	/**
	 * This only asks for confirmation. Confirming clears mLogined, exits the SDK, finishes the
	 * activity and ends the process; cancelling keeps the user logged in.
	 */
	public static void logout(final Context ctx) {
		try {
			AlertDialog.Builder ab = new AlertDialog.Builder(ctx); 
			ab.setTitle("信息提示").setMessage("您确定要退出游戏吗?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mLogined = false;
							UCGameSDK.defaultSDK().exitSDK();
							((Activity) ctx).finish(); 
							System.exit(0);
						}
					}).setNeutralButton("取消", new DialogInterface.OnClickListener() { 
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		} catch (Exception e) {
			LogE("Logout ErrorException", e);
		}
	}
	
	/**
	 * Both checks are needed because sessionId stays set after a logout, while mLogined is
	 * cleared.
	 */
	public static boolean isLogined() {
		return mLogined && (sessionId != null);
	}
	
	public static String getSessionId() {
		// Returns the SDK's current sid rather than the stored copy; the stored field only decides
		// whether any sid is returned.
		if (sessionId != null)
			return UCGameSDK.defaultSDK().getSid();
		return null;
	}

	public static String getUserId() {
		return userId;
	}

	public static void setUserId(String id) {
		userId = id;
	}
	
	public static String getUserName() {
		return userName;
	}

	public static void setUserName(String name) {
		userName = name;
	}
	
	public static String getSDKVersion() {
		return PluginWrapper.getDeviceId() + "||" + PluginWrapper.getMacAddress();
	}

	public static String getPluginVersion() {
		return userName;
	}

}
