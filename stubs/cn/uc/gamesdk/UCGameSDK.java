package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.uc.gamesdk.info.GameParamInfo;

import java.util.UUID;

/**
 * Stand-in for the UC game SDK (a sign-in service, not rebuilt here): no screens and no server.
 * Each answer is posted to the main thread, as the real SDK answers after its own screens.
 */
public class UCGameSDK {

	private static final UCGameSDK sdk = new UCGameSDK();

	/** Called by the SDK when the session drops; tests call it. */
	public UCCallbackListener<String> logoutNotifyListener;
	/** When set, the code of the next login or user-centre answer; only tests set it. */
	public Integer nextCode;
	public boolean floatButtonUp;
	private String sid;

	public static UCGameSDK defaultSDK() {
		return sdk;
	}

	private static void check(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		if (listener == null) throw new UCCallbackListenerNullException();
	}

	private void answer(final UCCallbackListener<String> listener, final int code, final String msg) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.callback(code, msg);
			}
		});
	}

	/** The code of a login or user-centre answer: the one a test set, else the usual one. */
	private int code(int usual) {
		Integer code = nextCode;
		nextCode = null;
		return code == null ? usual : code;
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		logoutNotifyListener = listener;
	}

	public void setOrientation(UCOrientation orientation) {
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
	}

	public void initSDK(Context ctx, UCLogLevel level, boolean debug, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		answer(listener, 0, "init");
	}

	public void login(Activity activity, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		int code = code(0);
		if (code == 0) sid = UUID.randomUUID().toString();
		answer(listener, code, "login");
	}

	public String getSid() {
		return sid;
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		check(listener);
		floatButtonUp = true;
	}

	public void destoryFloatButton(Activity activity) {
		floatButtonUp = false;
	}

	public void exitSDK() {
		sid = null;
	}

	public void enterUserCenter(Context ctx, UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		check(listener);
		answer(listener, code(sid == null ? -11 : 0), "userCenter");
	}
}
