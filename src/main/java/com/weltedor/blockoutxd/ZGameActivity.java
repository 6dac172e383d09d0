/*
 * Runs the game screen. onCreate sets up a full-screen portrait window, may start an interstitial
 * load, opens the score store and installs GameView; onResume then starts a background thread that
 * steps and draws the game. Two flags split the pausing: the volatile stopped ends the loop
 * thread, while game.stopped only idles it, which is how the exit dialog holds play. onPause joins
 * the thread and onResume restarts it, waiting for ACTION_USER_PRESENT when the screen is still
 * locked. Ending the game from the exit dialog's OK recycles the game's bitmaps, then shows the ad
 * or closes the whole task.
 */
package com.weltedor.blockoutxd;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.score.DrawableRes;
import app.score.GameConstants;
import app.score.ScoreStore;
import app.score.StringRes;

public class ZGameActivity extends Activity {
    /**
     * Resumes play once the user unlocks the device. onResume registers it only while the keyguard
     * is up, and it unregisters itself on the first unlock, so it fires at most once per
     * registration.
     */
    private class UserPresentReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                resumeGame();
                // Clean up
                if (presentReceiver != null) {
                    unregisterReceiver(presentReceiver);
                    presentReceiver = null;
                }
            }
        }
    }
    UserPresentReceiver presentReceiver; // Receiver for ACTION_USER_PRESENT
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * ticks run there. It drives the first render while the game is not yet ready.
     */
    public class TickHandler extends Handler {
        public boolean scheduled = false;

        public void schedule() {
            scheduled = true;
            // Message 0 is posted 10 ms ahead, and handleMessage clears any other pending copy, so
            // overlapping schedule calls collapse into one tick.
            sendEmptyMessageDelayed(0, 10);
        }

        @Override
        public void handleMessage(Message msg) {
            removeMessages(0);
            onTimerTick();
        }
    }

    // Game state
    public static int STATE_IDLE = 0;
    public static int STATE_PLAYING = 1;
    public static int STATE_PAUSED = 2;

    // Game component  
    GameView gameView = null;
    GameView2 game = null;
    ScoreStore scoreStore = null;
    public int highScore = 0;
    public int gameState = STATE_IDLE;

    /**
     * Filled asynchronously by the load callback in initAds, so it can still be null when the game
     * ends. A failed load clears it, and so does each show callback.
     */
    private InterstitialAd interstitialAd = null;

    private void initAds() {
        // Counted on every onCreate and stored in preferences. Launches 1 to 4 return here with no
        // ad, and from the fifth on an interstitial is loaded each time.
        int adCount = incrementAdCounter(); // Increments and returns the launch count
        if (adCount < 5) return;

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // SDK initialized
            }
        });

        String adUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

        InterstitialAd.load(this, adUnitId, new AdRequest.Builder().build(),
            new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd ad) {
                    interstitialAd = ad;
                }
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    interstitialAd = null;
                }
            });
    }

    /**
     * With no ad loaded, the whole task closes at once. Each callback drops the reference, so an
     * ad is shown at most once. Dismissal, or a failure to show, closes the task.
     */
    public void showInterstitial() {
        if (interstitialAd == null) {
            finishAffinity(); // close app
            return;
        }
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                interstitialAd = null;
                finishAffinity();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                interstitialAd = null;
                finishAffinity();
            }
            @Override
            public void onAdShowedFullScreenContent() {
                interstitialAd = null;
            }
        });
        interstitialAd.show(this);
    }

    /**
     * Written on the main thread and read by the game thread's loop condition. Volatile makes the
     * change visible there, so onPause and onDestroy can end the loop and join it.
     */
    public volatile boolean stopped = false;
    /**
     * Index 0 is the high score, which onCreate reads.
     */
    public int getScore(int index) {
        return scoreStore.getRank(index);
    }

    /**
     * A null bitmap throws inside the try and is ignored, so empty slots can be passed without
     * checks.
     */
    public void recycleBitmap(Bitmap bitmap) {
        try { bitmap.recycle(); } catch (Exception e) {}
    }

    public void showExitDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(StringRes.stringAppName));
        alert.setIcon(DrawableRes.dialogIcon);
        alert.setMessage("Do you want to Exit?");
        // The positive button is labelled Cancel and only lets the loop run again. The negative,
        // labelled OK, saves the score and ends the game.
        alert.setPositiveButton("Cancel",
            new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                game.stopped = false;
            }
        });
        // Dismissing the dialog without a button counts as Cancel and resumes play.
        alert.setOnCancelListener
                (new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        dialog.cancel();
                        game.stopped = false;
                    }
                });
        alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Idles the loop before the score is saved and the bitmaps are recycled.
                game.stopped = true;
                insertScore(game.score);
                endGame();
            }
        });
        alert.show();
    }

    public Thread gameThread = null;
    /**
     * Loops until stopped is set. While game.stopped holds, it sleeps 100 ms per pass instead of
     * exiting, so pausing and the exit dialog keep the thread alive.
     */
    public Runnable gameLoop = new Runnable() {
        public void run() {
            while (!stopped) {
                if (game.stopped) {
                    try {
                        Thread.sleep(100, 0);
                    } catch (InterruptedException e) {}
                    continue;
                }
                currentTime = System.currentTimeMillis();
                // The long gap is compared with the float 33, so a step needs at least 34 ms,
                // about 29 steps per second at most. lastUpdateTime is set to now rather than
                // advanced by one frame, so a late step is never made up. Until the next step is
                // due, the thread yields and spins.
                if ((currentTime - lastUpdateTime > frameTimeMs) && (game.state == GameView2.STATE_READY)) {
                    {
                        lastUpdateTime = currentTime;
                        // After game over the clock still advances, but nothing is updated or
                        // drawn.
                        if (!game.gameOver) {
                            game.update();
                            game.render();
                        }
                    }
                }
                else Thread.yield();
            }
        }
    };

    float frameTimeMs = 33f;
    long lastUpdateTime = 0;
    long currentTime = 0;

    public TickHandler tickHandler = new TickHandler();
    public boolean pendingResume = false;
    /**
     * Set by onPause and cleared by resumeGame. onResume checks the keyguard only when it is set,
     * so the first resume after onCreate never waits for an unlock.
     */
    public boolean waitingForUnlock = false;

    public void onStop() {
        super.onStop();
    }

    public void onTimerTick() {
        // Polls every 10 ms until game.state is STATE_READY, then draws one frame on the handler's
        // thread and stops rescheduling.
        if (game.state == GameView2.STATE_READY)
            game.render();
        else tickHandler.schedule();
    }

    public void endGame() {
        // End game
        game.gameState = 4;
        gameState = STATE_PAUSED;
        // Setting stopped lets the game thread leave its loop at its next check.
        stopped = true;

        // Recycle all game bitmaps
        recycleBitmap(gameView.game.bitmapBackground);
        recycleBitmap(gameView.game.bitmapBonus);
        recycleBitmap(gameView.game.bitmapShield);
        recycleBitmap(gameView.game.bitmapMarker);

        // The loop bounds must fit the arrays in the game object. Indexing happens outside
        // recycleBitmap's try, so a shorter array throws here.
        for (int i = 0; i < 6; i++) recycleBitmap(gameView.game.bitmapBalls[i]);
        for (int i = 0; i < 3; i++) {
            recycleBitmap(gameView.game.bitmapDirA[i]);
            recycleBitmap(gameView.game.bitmapDirB[i]);
            recycleBitmap(gameView.game.bitmapDirC[i]);
            recycleBitmap(gameView.game.bitmapDirD[i]);
        }
        for (int i = 0; i < 14; i++) recycleBitmap(gameView.game.bitmapBlocks[i]);
        for (int i = 0; i < 10; i++) recycleBitmap(gameView.game.bitmapItems[i]);
        for (int i = 0; i < 5; i++) recycleBitmap(gameView.game.bitmapPaddle[i]);

        // If interstitial ready, show it; otherwise close
        if (interstitialAd != null) {
            showInterstitial();
        } else {
            finishAffinity();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the loop and waits for the thread to finish before the activity is torn down; any
        // exception while waiting is ignored.
        stopped = true;
        if (gameThread != null) {
            try {
                gameThread.join();
            } catch (Exception e) {}
            gameThread = null;
        }
        super.onDestroy();
    }

    public int incrementAdCounter() {
        SharedPreferences prefs = getSharedPreferences(GameConstants.optionPrefKey, 0);
        // Uses the same options file as the sound and vibration settings. Past Integer.MAX_VALUE
        // the increment wraps to a negative count, which again falls below 5 and skips ads.
        int adCount = prefs.getInt("ADMOBCOUNT", 0);
        SharedPreferences.Editor editor = prefs.edit();
        adCount++;
        editor.putInt("ADMOBCOUNT", adCount);
        editor.commit();
        return adCount;
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Hide Title bar
        setRequestedOrientation
           (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // Vertical mode
        getWindow().setFlags
           (WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN); // Hide status bar and makes it full screen
        getWindow().addFlags
           (WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // Keep screen on
        initAds();
        hideSystemUi();
        scoreStore = new ScoreStore(this);
        // The store must exist before highScore reads rank 0 from it.
        highScore = scoreStore.getRank(0);
        if (gameView == null) {
            gameView = new GameView(this);
            gameView.setActivity(this);
            game = gameView.game;
            setContentView(gameView);
        }
        gameState = STATE_PLAYING;
        // Only the first render is scheduled here. The game thread starts in resumeGame, which the
        // following onResume calls because waitingForUnlock is still false.
        tickHandler.schedule();
    }

    protected void resumeGame() {
        waitingForUnlock = false;
        if (gameState != STATE_PLAYING) {
            gameState = STATE_PLAYING;
        }
        if (pendingResume) {
            pendingResume = false;
        }
        game.stopped = false;
        // Resetting the clock makes the first step after a pause wait a full frame period rather
        // than run at once on the stale gap.
        lastUpdateTime = System.currentTimeMillis();
        // Must be cleared before the thread starts, or the new loop would exit at once. A fresh
        // Thread is needed because onPause joined and dropped the old one, and a finished Thread
        // cannot be restarted.
        stopped = false;
        if (gameThread == null) {
            gameThread = new Thread(gameLoop);
            gameThread.start();
        }
        gameState = STATE_PLAYING;
        tickHandler.schedule();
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

    public int insertScore(int score) {
        return scoreStore.insertScore(score);
    }

    public void saveSoundSetting() {
        // Stores the current gameView flag under SOUND in the options file, and commit writes it
        // synchronously.
        SharedPreferences prefs = getSharedPreferences(GameConstants.optionPrefKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SOUND", gameView.soundOn);
        editor.commit();
    }

    public void saveVibrationSetting() {
        SharedPreferences prefs = getSharedPreferences(GameConstants.optionPrefKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("VIBRATION", gameView.vibrationOn);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideSystemUi();
        // inKeyguardRestrictedInputMode is true while the lock screen is up. Returning from a
        // pause to a locked screen leaves the game paused until the receiver sees
        // ACTION_USER_PRESENT.
        if (waitingForUnlock && ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).inKeyguardRestrictedInputMode()) {
            // Still locked; register receiver to resume after unlock
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_USER_PRESENT);
            presentReceiver = new UserPresentReceiver();
            registerReceiver(presentReceiver, filter);
            // Do NOT resume yet; wait for unlock
        } else {
            resumeGame();
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
     }

    @Override
    protected void onPause() {
        waitingForUnlock = true;
        pendingResume = true;
        gameState = STATE_PAUSED;
        game.stopped = true;
        stopped = true;
        // Joining blocks the main thread until the loop next checks stopped. After that, no game
        // step runs while the activity is paused.
        if (gameThread != null) {
            try {
                gameThread.join();
            } catch (Exception e) {}
            gameThread = null;
        }
        // A receiver left from a locked resume goes too; the next onResume registers it again.
        if (presentReceiver != null) {
            unregisterReceiver(presentReceiver);
            presentReceiver = null;
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
        {
            // The game idles while the dialog is up, and its buttons decide whether play resumes.
            game.stopped = true;
            showExitDialog();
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
