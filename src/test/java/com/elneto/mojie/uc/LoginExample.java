/*
 * Runs one login end to end under Robolectric, standing in for the game's native code. It starts
 * the local user-info server, builds the main activity and configures UserUC with numeric ids and
 * that server's URL. It then logs in and waits for UserWrapper to log a result. Last, it prints
 * the session state and the message of the dialog that the back key opens.
 */
package com.elneto.mojie.uc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import org.cocos2dx.plugin.UserUC;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

/** The start: does the plug-in host's part, as the game's native code would, and prints what comes back. */
@RunWith(RobolectricTestRunner.class)
public class LoginExample {

    @Test
    public void run() throws Exception {
        String url = UserInfoServer.start();
        main activity = Robolectric.buildActivity(main.class).setup().get();
        UserUC user = new UserUC(activity);
        user.setDebugMode(true);
        Hashtable<String, String> info = new Hashtable<>();
        info.put("UCCpID", "1");
        info.put("UCGameID", "2");
        info.put("UCServerID", "3");
        info.put("UCUserInfoUrl", url);
        user.configDeveloperInfo(info);
        user.login();
        // Each of up to 500 passes idles the main looper so answers posted to it run, then sleeps
        // 10 ms so background work can finish; that is about 5 s at most.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("UserWrapper").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // get(0) throws if nothing was logged within the wait.
        System.out.println("UserWrapper: " + ShadowLog.getLogsForTag("UserWrapper").get(0).msg);
        System.out.println("isLogined: " + user.isLogined());
        System.out.println("getSessionID: " + user.getSessionID());
        System.out.println("getPluginVersion: " + user.getPluginVersion());
        System.out.println("getSDKVersion: " + user.getSDKVersion());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        System.out.println("Back: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
