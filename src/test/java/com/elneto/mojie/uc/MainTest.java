/*
 * Checks the main activity under Robolectric. One test finds the splash image layered over the
 * engine's GL frame and hidden after 30 seconds. The other finds that back opens an exit
 * confirmation whose neutral button closes it without finishing the activity.
 */
package com.elneto.mojie.uc;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void startShowsSplashOverGameAndHidesItAfter30s() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        // 888888 is the id the splash is looked up by, the same id UserUCTest uses.
        ImageView splash = activity.findViewById(888888);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(splash.getDrawable());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The GL view's frame is child 0 of the content view and the splash is child 1, so the
        // splash is drawn on top.
        assertSame(Cocos2dxGLSurfaceView.getInstance().getParent(), content.getChildAt(0));
        assertSame(splash, content.getChildAt(1));
        assertNotEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertSame(activity, PluginWrapper.getContext());

        // idleFor advances the looper clock; 29 s leaves the splash visible, and one more second,
        // 30 in all, hides it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(View.VISIBLE, splash.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void backAsksBeforeExitAndCancelKeepsPlaying() {
        main activity = Robolectric.buildActivity(main.class).setup().get();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("信息提示", shadowOf(dialog).getTitle());
        assertEquals("您确定要退出游戏吗?", shadowOf(dialog).getMessage());

        // The neutral button is the cancel choice: the dialog closes and the activity keeps
        // running.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
