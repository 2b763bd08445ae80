/*
 * Drives UserUC through the stubbed UC SDK and the local user-info server, reading each result the
 * plug-in reports from the UserWrapper log. setUp builds a fresh activity and plug-in with numeric
 * ids before every test. Tests steer the SDK's next answer through nextCode and send session
 * notices through logoutNotifyListener, then check the login state, splash, dialogs and float
 * button.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import cn.uc.gamesdk.UCGameSDK;
import com.elneto.mojie.uc.UserInfoServer;
import com.elneto.mojie.uc.main;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserUCTest {

    /**
     * These are messages as the UserWrapper stub logs them: class name, result code, then text,
     * with 0 for success and 1 for failure.
     */
    private static final String OK = UserUC.class.getName() + " 0 Login Successed";
    private static final String FAILED = UserUC.class.getName() + " 1 Login Failed";
    private static String url;
    /**
     * The SDK stub is one shared instance, so floatButtonUp set in one test carries into the next.
     */
    private final UCGameSDK sdk = UCGameSDK.defaultSDK();
    private main activity;
    private UserUC user;

    @BeforeClass
    public static void startServer() throws Exception {
        url = UserInfoServer.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(main.class).setup().get();
        UCWrapper.setUserId(null); // a user kept from another test would open the user centre
        user = new UserUC(activity);
        user.setDebugMode(true);
        configure("1", url);
    }

    private void configure(String cpId, String infoUrl) {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("UCCpID", cpId);
        info.put("UCGameID", "2");
        info.put("UCServerID", "3");
        info.put("UCUserInfoUrl", infoUrl);
        user.configDeveloperInfo(info);
    }

    /** Idles the main looper until UserWrapper has reported n results, and gives the last. */
    private static String result(int n) throws InterruptedException {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("UserWrapper");
        // The log is re-read on each pass, for up to 500 idles with 10 ms sleeps (about 5 s)
        // before the count assertion fails.
        for (int i = 0; i < 500 && logs.size() < n; i++, logs = ShadowLog.getLogsForTag("UserWrapper")) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(n, logs.size());
        return logs.get(n - 1).msg;
    }

    @Test
    public void loginFetchesTheUser() throws Exception {
        user.login();
        assertEquals(OK, result(1));
        assertTrue(user.isLogined());
        // The session id is the ucid the server derives from the sid: its hash with the sign bit
        // masked off, so it is digits only.
        assertTrue(user.getSessionID().matches("\\d+"));
        // The nickName the server builds is player- plus up to six sid characters.
        assertTrue(user.getPluginVersion().startsWith("player-"));
        assertEquals(View.GONE, activity.findViewById(888888).getVisibility());
        assertFalse(UserUC.dialog.isShowing());
        assertTrue(sdk.floatButtonUp);
    }

    @Test
    public void failedLoginsReportOneAndClearTheUser() throws Exception {
        sdk.nextCode = 1; // the SDK's own login fails
        user.login();
        assertEquals(FAILED, result(1));
        // nothing listens on port 1; an empty sid gets a reply with no user
        String[] badUrls = {"http://127.0.0.1:1/userinfo?sid=", url + "&other="};
        // Indexes start at 2 because the SDK failure above was result 1; each bad URL must add
        // exactly one FAILED.
        for (int i = 0; i < badUrls.length; i++) {
            // An old name is planted so the null plug-in version below shows that a failed fetch
            // clears it.
            UCWrapper.setUserName("old");
            configure("1", badUrls[i]);
            user.login();
            assertEquals(FAILED, result(i + 2));
            assertNull(user.getPluginVersion());
            assertFalse(UserUC.dialog.isShowing());
        }
    }

    @Test
    public void idsThatAreNotNumbersStopInitUntilMended() throws Exception {
        // A cp id that is not a number makes login report nothing, though the splash still goes.
        configure("cp", url);
        user.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(888888).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("UserWrapper").isEmpty());
        configure("1", url);
        user.login();
        assertEquals(OK, result(1));
    }

    @Test
    public void secondLoginOpensUserCentre() throws Exception {
        user.login();
        result(1);
        // This forces the next SDK answer to -11. With a user already in, the second login goes to
        // the user centre, so the toast comes from that answer and nothing more is logged.
        sdk.nextCode = -11;
        user.login();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("登录超时。", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowLog.getLogsForTag("UserWrapper").size());
    }

    @Test
    public void sdkVersionIsDeviceIdAndMac() {
        // Fixing the device id lets the start of the SDK version be matched; the text after the
        // double bar is only required to be non-empty.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000");
        assertTrue(user.getSDKVersion().matches("860000\\|\\|.+"));
    }

    @Test
    public void logoutNoticesInitLoginOrAsk() throws Exception {
        user.login();
        result(1);
        // Notice -10 leads to a fresh login whose success is result 2.
        sdk.logoutNotifyListener.callback(-10, "");
        assertEquals(OK, result(2));
        sdk.nextCode = 1; // the one login after -11 fails, and the game is told
        sdk.logoutNotifyListener.callback(-11, "");
        assertEquals(FAILED, result(3));
        // Notice -2 asks whether to quit; the neutral choice keeps the session.
        sdk.logoutNotifyListener.callback(-2, "");
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要退出游戏吗?", shadowOf(exit).getMessage());
        exit.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        assertTrue(user.isLogined());
        // Code 0 removes the float button and logs out before the looper runs; a new login then
        // restores both as result 4.
        sdk.logoutNotifyListener.callback(0, "");
        assertFalse(sdk.floatButtonUp);
        assertFalse(user.isLogined());
        assertEquals(OK, result(4));
        assertTrue(sdk.floatButtonUp);
        assertTrue(user.isLogined());
    }

    @Test
    public void noNetworkAsksForSettingsAndLoginWorksOnceBack() throws Exception {
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, login shows a dialog whose positive button opens system
        // settings.
        shadowOf(cm).setActiveNetworkInfo(null);
        user.login();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(cm).setActiveNetworkInfo(network);
        user.login();
        assertEquals(OK, result(1));
    }

    @Test
    public void parseJsonGivesNullWithoutData() {
        // Null, empty, non-JSON, JSON without data and an empty data string each give null; the
        // message argument names the failing reply.
        for (String reply : new String[] {null, "", "not json", "{}", "{\"data\":\"\"}"}) {
            assertNull(reply, UserInfo.parseJson(reply));
        }
    }
}
