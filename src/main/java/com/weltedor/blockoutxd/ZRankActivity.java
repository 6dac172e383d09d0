package com.weltedor.blockoutxd;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.score.RankView;
import app.score.ScoreLoader;

/**
 * Ranking screen: full-screen, portrait, screen kept on.
 */
public class ZRankActivity extends Activity 
{
    public ScoreLoader scoreLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must precede setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide Title bar
        setRequestedOrientation
           (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// Vertical mode
        getWindow().setFlags
           (WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);// Hide status bar and makes it full screen
        getWindow().addFlags
           (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// Keep screen on

        // scoreLoader is set before RankView is created with this activity, so it already exists
        // during that construction.
        scoreLoader = new ScoreLoader(this);
        hideSystemUi();
        setContentView(new RankView(this));
    }

	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    super.onWindowFocusChanged(hasFocus);
	    if (hasFocus) {
	        hideSystemUi();
	    }
	}
	
    public void hideSystemUi() 
    {
        getWindow().getDecorView().setSystemUiVisibility
               (View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onResume() 
    {
    	// Reapplied on resume as well as on focus gain, since returning from elsewhere can leave
    	// the system bars visible.
    	super.onResume();
    	hideSystemUi();
    }
}
