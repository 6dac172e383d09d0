/*
 * Shows the SplashView in a portrait, full-screen window with the status and navigation bars
 * hidden. Window features are requested before setContentView, since Android requires that order.
 * The bar-hiding flags are applied again whenever the window regains focus.
 */
package com.weltedor.blockoutxd;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.score.SplashView;

public class Splash extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide Title bar
        setRequestedOrientation
           (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// Vertical mode
        getWindow().setFlags
           (WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);// Hide status bar and makes it full screen
        hideSystemUi();

        setContentView(new SplashView(this));
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    super.onWindowFocusChanged(hasFocus);
	    // The system can show the bars again while focus is elsewhere, so the immersive flags are
	    // restored each time focus returns.
	    if (hasFocus) {
	        hideSystemUi();
	    }
	}
	
    public void hideSystemUi() 
    {
        // Sticky immersive mode lets a swipe reveal the bars briefly without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility
               (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

}
