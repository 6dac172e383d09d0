/*
 * Hosts the menu screen in a full-screen, portrait, always-on window whose content is a MenuView.
 * The app's cache directory is emptied when the activity is created and again when it is
 * destroyed. The shared MenuView.soundPlayer is released and cleared both on destroy and when Back
 * leaves the menu. Each resume hides the system bars again and calls menuView.getOption(), and the
 * volume keys adjust the music stream directly.
 */
package com.weltedor.blockoutxd;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;

import app.score.MenuView;

public class ZBreakoutActivity extends Activity 
{
    MenuView menuView;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this setup runs first.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide Title bar
        setRequestedOrientation
           (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Vertical mode
        getWindow().setFlags
           (WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN); // Hide status bar and makes it full screen
        getWindow().addFlags
           (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keep screen on
        clearDirectory(null);
        hideSystemUi();
        menuView = new MenuView(this);
        setContentView(menuView);
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    super.onWindowFocusChanged(hasFocus);
	    // Reapplies the immersive flags each time the window gets focus back, since the bars can
	    // reappear while focus is away.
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

    /**
     * Deletes every file under dir, recursing into subdirectories, but leaves the directories
     * themselves in place; null means the app cache directory. When listFiles returns null,
     * because dir is not a directory or cannot be read, files.length throws and the empty catch
     * returns quietly. An exception part way through also skips the remaining entries of that
     * directory.
     */
    private void clearDirectory(File dir) 
    {
    	if (dir == null) dir = getCacheDir();
    	if (dir == null) return;
    	File[] files = dir.listFiles();
    	int i, siz;
    	try {
	    	siz = files.length;
	    	for (i=0; i<siz; i++) {
	    		if (files[i].isDirectory()) 
					clearDirectory(files[i]);
	    		else 
	    			files[i].delete();
			}
    	}
    	catch (Exception e) {}
    }
    
    @Override
    protected void onResume() 
    {
    	super.onResume();
    	hideSystemUi();
    	// onCreate always runs before onResume, so menuView is set here.
    	menuView.getOption();
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();
    }
    
    @Override
    protected void onDestroy() 
    {
    	clearDirectory(null);
    	// soundPlayer is static on MenuView, so it is released here and nulled, and the null
    	// checks keep a second release from happening.
    	if (MenuView.soundPlayer != null) {
    		MenuView.soundPlayer.release();
    		MenuView.soundPlayer = null;
		}
    	super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        // Only the first press counts; repeats from holding Back go to the default handling. The
        // player is released before finish because it is held statically rather than by this
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
    		if (MenuView.soundPlayer != null) {
        		MenuView.soundPlayer.release();
        		MenuView.soundPlayer = null;
			}
    		finish();
        	return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP){
            AudioManager audio_manager = (AudioManager)
            getApplicationContext().getSystemService( Context.AUDIO_SERVICE );
            audio_manager.adjustStreamVolume( AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_RAISE,
                                AudioManager.FLAG_SHOW_UI );
            return true;
        }
        else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN){
            AudioManager audio_manager = (AudioManager)
            getApplicationContext().getSystemService( Context.AUDIO_SERVICE );
            audio_manager.adjustStreamVolume( AudioManager.STREAM_MUSIC,
                                AudioManager.ADJUST_LOWER,
                                AudioManager.FLAG_SHOW_UI );
            return true;
        }
		return super.onKeyDown(keyCode, event);
    }

}
