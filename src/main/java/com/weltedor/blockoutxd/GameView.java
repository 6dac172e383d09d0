/*
 * Builds the game screen. setScreen computes one scale factor and creates the centred design
 * canvas, rootLayout. The constructor then reads the saved sound and vibration options, creates
 * the playfield GameView2 with that scale, and adds the three bottom buttons and a hidden result
 * label. Touches on the playfield move game.board; lifting the finger either releases the waiting
 * balls or fires two Drop shots into game.particles, all under the game's lock. setActivity must
 * be called before any button is clicked, because the three click listeners and showRankings use
 * activity.
 */
package com.weltedor.blockoutxd;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.game.Ball;
import app.game.Drop;
import app.resources.ResourceIds;
import app.score.GameConstants;

/**
 * The game screen, laid out like MenuView on the design canvas: the playfield (GameView2) at the
 * top of rootLayout, and the sound and vibration switches and the exit button below it.
 */
public class GameView extends LinearLayout {
    public ZGameActivity activity = null;
    public GameView2 game;
    public AbsoluteLayout rootLayout;

    double scale = 1;

    public boolean soundOn = true;
    public boolean vibrationOn = true;

    ImageView soundSwitch;
    ImageView vibrationSwitch;
    ImageView exitButton;
    TextView resultText;

    public GameView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xff000000);
        // setScreen must run before anything else here: it sets scale and creates rootLayout, and
        // every later size, position and the GameView2 depend on both.
        setScreen(context);
        rootLayout.setBackgroundResource(ResourceIds.backgroundRes);

        // Mode 0 is private. Missing keys default to sound and vibration on, as in the menu.
        SharedPreferences prefs = context.getSharedPreferences(GameConstants.optionPrefKey, 0);
        soundOn = prefs.getBoolean("SOUND", true);
        vibrationOn = prefs.getBoolean("VIBRATION", true);

        // The playfield receives the same scale as the buttons, so both share one design-to-screen
        // factor.
        game = new GameView2(context, scale);
        game.setMain(this);
        game.attachView();
        game.initBlocks();
        // The listener sits on the playfield view, so event.getX() in onBoardTouch is in playfield
        // pixels, the unit Board.moveTo clamps against.
        game.setOnTouchListener(onBoardTouch);

        // The three 280-design-px buttons share design y 2050 and stand at design x 60, 400 and
        // 1100; at scale 0.5 the sound switch is 140 px square at 30,1025.
        soundSwitch = addButton(context, ResourceIds.soundIconRes, 60, onSoundClick);
        vibrationSwitch = addButton(context, ResourceIds.vibrationIconRes, 400, onVibrationClick);
        exitButton = addButton(context, ResourceIds.exitIconRes, 1100, onExitClick);
        // Run once here so the switches match the loaded preferences before the screen first
        // draws.
        showSwitches();

        resultText = new TextView(context);
        resultText.setTextColor(Color.WHITE);
        resultText.setGravity(Gravity.CENTER);
        // The size is in raw pixels, so it follows the canvas scale rather than the device's font
        // setting.
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (120 * scale));
        resultText.setVisibility(View.GONE);
        // The label spans design x 15 to 1425 at design y 1100 and stays GONE until
        // showStageResult reveals it.
        rootLayout.addView(resultText, new AbsoluteLayout.LayoutParams((int) (1410 * scale), (int) (300 * scale), (int) (15 * scale),
                (int) (1100 * scale)));
    }

    public void setActivity(ZGameActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates a square image button at design x on the bottom row and returns it so the caller can
     * fade it or click it.
     */
    ImageView addButton(Context context, int image, int x, View.OnClickListener listener) {
        ImageView button = new ImageView(context);
        button.setBackgroundResource(image);
        button.setOnClickListener(listener);
        rootLayout.addView(button, new AbsoluteLayout.LayoutParams((int) (280 * scale), (int) (280 * scale), (int) (x * scale),
                (int) (2050 * scale)));
        return button;
    }

    /**
     * A switch that is off is drawn faded.
     */
    void showSwitches() {
        soundSwitch.setAlpha(soundOn ? 1f : 0.3f);
        vibrationSwitch.setAlpha(vibrationOn ? 1f : 0.3f);
    }

    public View.OnClickListener onSoundClick = new View.OnClickListener() {
        public void onClick(View v) {
            // The flag flips before showSwitches so the new alpha shows the new state; storing it
            // is left to the activity.
            soundOn = !soundOn;
            showSwitches();
            activity.saveSoundSetting();
        }
    };

    public View.OnClickListener onVibrationClick = new View.OnClickListener() {
        public void onClick(View v) {
            vibrationOn = !vibrationOn;
            showSwitches();
            activity.saveVibrationSetting();
        }
    };

    public View.OnClickListener onExitClick = new View.OnClickListener() {
        public void onClick(View v) {
            // A synthetic back-key press, so Exit follows exactly the activity's back-key path.
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    };

    /**
     * The board's centre follows the finger. Lifting it launches the balls waiting on the board,
     * or else, with bullets in gun mode, fires a shot from each end of the board.
     */
    public View.OnTouchListener onBoardTouch = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            // The whole handler holds the game object's lock, so moving the board, releasing balls
            // and adding shots form one step for any other code that synchronizes on game.
            synchronized (game) {
                // Every event, DOWN and UP included, moves the board first, so a tap both places
                // the board and then acts from that place.
                game.board.moveTo((int) event.getX());
                // Returning true for DOWN and MOVE consumes them, so the view keeps receiving the
                // gesture up to its UP.
                if (event.getActionMasked() != MotionEvent.ACTION_UP) {
                    return true;
                }
                // Waiting balls take priority: when ballReady or holding is set, a lift only
                // launches them and fires nothing. Every entry in game.sprites is cast to Ball, as
                // Board.moveTo also does.
                if (game.board.ballReady || game.board.holding) {
                    for (int i = 0; i < game.sprites.size(); ++i) {
                        ((Ball) game.sprites.get(i)).setStuck(false);
                    }
                    game.board.ballReady = false;
                    game.board.holding = false;
                } else if (game.board.mode == GameConstants.levelStep && game.board.bullets > 0) {
                    // Two shots cost one bullet. The second starts 21 design px in from the right
                    // end: a 180-px board at posX 100 with scale 1 fires at x 100 and 259.
                    fire(game.board.posX);
                    fire(game.board.posX + game.board.width - (int) (21 * scale));
                    game.board.bullets--;
                }
            }
            return true;
        }
    };

    void fire(int x) {
        Drop drop = new Drop(game, scale);
        // The shot starts 12 design px above the board's top edge and lives in game.particles, not
        // in sprites.
        drop.spawn(x, game.board.posY - (int) (12 * scale));
        game.particles.add(drop);
    }

    /**
     * Shows the stage just cleared, then starts the next one after a pause.
     */
    public void showStageResult() {
        // game.stage is read before the delayed restart runs, so the text names the stage just
        // finished.
        resultText.setText("Stage " + game.stage + " Clear");
        resultText.setVisibility(View.VISIBLE);
        // After 2000 ms on the UI thread, restart runs first and only then are gameOver and
        // stopped cleared, so the flags are released once the new layout exists.
        postDelayed(new Runnable() {
            public void run() {
                resultText.setVisibility(View.GONE);
                game.restart();
                game.gameOver = false;
                game.stopped = false;
            }
        }, 2000);
    }

    /**
     * Stores the final score, opens the rankings and closes the game screen.
     */
    public void showRankings() {
        // The score is stored first; starting the rankings and then finishing keeps the game
        // screen out of the back stack.
        activity.insertScore(game.score);
        activity.startActivity(new Intent(activity, ZRankActivity.class));
        activity.finish();
    }

    private int getSoftMenuHeight() {
        Resources res = getResources();
        // Looks the platform dimension up by name; getIdentifier returns 0 when it does not exist,
        // and then no height is added.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Fits the design canvas into the screen, portrait and centred, as the menu does.
     */
    public void setScreen(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // The canvas is always portrait: the shorter side is the width and the longer side plus
        // the navigation bar height is the height, whatever the current orientation.
        int screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        int screenHeight = Math.max(dm.widthPixels, dm.heightPixels) + getSoftMenuHeight();
        // The smaller ratio wins so the whole canvas fits; with a width ratio of 0.75 and a height
        // ratio of 0.8, scale is 0.75, the width is filled and the height has space left over.
        scale = Math.min(screenWidth * 1.0 / GameConstants.designWidth, screenHeight * 1.0 / GameConstants.designHeight);
        // Half the leftover space on each side centres the canvas; on the limiting side the offset
        // is 0 apart from truncation.
        int offsetX = (screenWidth - (int) (GameConstants.designWidth * scale)) / 2;
        int offsetY = (screenHeight - (int) (GameConstants.designHeight * scale)) / 2;
        rootLayout = new AbsoluteLayout(context);
        addView(rootLayout, new AbsoluteLayout.LayoutParams((int) (GameConstants.designWidth * scale),
                (int) (GameConstants.designHeight * scale), offsetX, offsetY));
    }
}
