/*
 * Cocos2d-x game activity that loads the native library mojie, keeps the screen on and lays a
 * splash image over the game view. It then hands the activity and GL view to PluginWrapper, and
 * turns the Back key into the UCWrapper exit dialog.
 */
package com.elneto.mojie.uc;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;
import org.cocos2dx.plugin.UCWrapper;

public class main extends Cocos2dxActivity {

    static {
        // Runs once when the class loads, so the native code is loaded before any instance is
        // created.
        System.loadLibrary("mojie");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        final ImageView splash = new ImageView(this);
        // UserUC finds the splash by this same id to hide it when SDK init reports back, so the
        // two values must match.
        splash.setId(888888);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageDrawable(getResources().getDrawable(R.drawable.splash));
        addContentView(splash, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));

        // Hides the splash after 30000 ms (30 s) even if no init callback has hidden it earlier.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                splash.setVisibility(View.GONE);
            }
        }, 30000);

        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed here and never reaches the default handling, so it opens the exit
        // confirmation instead of closing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            UCWrapper.logout(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
