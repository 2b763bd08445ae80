package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/** Stand-in for the Cocos2d-x engine's activity (not rebuilt here): its content is a frame holding the GL view. */
public class Cocos2dxActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.addView(new Cocos2dxGLSurfaceView(this));
		setContentView(frame);
	}
}
