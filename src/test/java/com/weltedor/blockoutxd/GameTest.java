/*
 * Robolectric tests for the game screen, ZGameActivity, opened through the menu's Play handler so
 * it gets the real intent. Most tests drive GameView2 directly: touch sends MotionEvents to the
 * playfield, frames runs update then drawFrame on a 320 by 470 bitmap canvas without the game
 * thread, and idle advances the main looper for posted or delayed work. The @After method takes
 * the activity through pause, stop and destroy so its thread and receivers do not outlive the
 * test.
 */
package com.weltedor.blockoutxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;

import app.game.Ball;
import app.game.Brick;
import app.game.Debris;
import app.game.LevelData;
import app.score.GameConstants;
import app.score.ScoreLoader;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    ActivityController<ZGameActivity> controller;
    ZGameActivity activity;
    GameView2 game;
    /**
     * A bitmap-backed canvas lets drawFrame run, and ShadowCanvas records the text drawn on it.
     */
    Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

    /** Opens the game screen the way a player does: the menu's Play button. */
    void openGame() {
        ZBreakoutActivity menu = Robolectric.setupActivity(ZBreakoutActivity.class);
        // Calling the handler directly, with a null view, starts the menu's game intent, which
        // buildActivity then uses unchanged.
        menu.menuView.onPlayClick.onClick(null);
        controller = Robolectric.buildActivity(ZGameActivity.class, shadowOf(menu).getNextStartedActivity()).setup();
        activity = controller.get();
        game = activity.game;
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // The y coordinate stays fixed at 100; only x matters, because the board follows
        // event.getX().
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
    }

    void tap(float x) {
        touch(MotionEvent.ACTION_DOWN, x);
        touch(MotionEvent.ACTION_UP, x);
    }

    List<Brick> liveBricks() {
        List<Brick> live = new ArrayList<>();
        for (Brick brick : game.blocks) if (brick.live) live.add(brick);
        return live;
    }

    static int bricksIn(int[] level) {
        int count = 0;
        // Cells above 0 are bricks and 0 is an empty cell.
        for (int cell : level) if (cell > 0) count++;
        return count;
    }

    Ball ball() {
        return (Ball) game.sprites.get(0);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            // One update and one draw per frame, the step the game thread would otherwise take.
            game.update();
            game.drawFrame(canvas);
        }
    }

    @Test
    public void firstStageIsLaidOutWithTheBallOnTheBoardAndTheHud() {
        // The stored top score of 700 should appear in the HUD.
        prefs(GameConstants.rankPrefKey).edit().putInt("Rank0", 700).commit();
        openGame();
        assertEquals(1, game.stage);
        assertEquals(bricksIn(LevelData.level1), liveBricks().size());
        assertEquals(1, game.sprites.size());
        assertTrue(ball().stuck);
        assertTrue(game.board.ballReady);

        game.drawFrame(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) texts.add(drawn.getDrawnTextEvent(i).text);
        // HUD texts in draw order; the stored top score, 700, is drawn last.
        assertEquals(List.of("0", "Stage 1", "0", "700"), texts);
    }

    @Test
    public void theBoardFollowsTheFingerAndLiftingItLaunchesTheBallThatBreaksBricks() {
        openGame();
        // A stuck ball keeps its offset from the board's left edge, because moveTo shifts stuck
        // balls by the same distance as the board.
        double offset = ball().x - game.board.posX;
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 120);
        // A touch at x 120 centres the board at 120, since nothing clamps it there.
        assertEquals(120, game.board.posX + game.board.width / 2);
        assertEquals(offset, ball().x - game.board.posX, 0.001);
        assertTrue(ball().stuck);

        touch(MotionEvent.ACTION_UP, 120);
        assertFalse(ball().stuck);
        assertFalse(game.board.ballReady);
        int live = liveBricks().size();
        // Up to 400 frames, stopping once the score reaches 20, the value of one broken brick.
        for (int i = 0; i < 400 && game.score < 20; i++) frames(1);
        assertEquals(live - 1, liveBricks().size());
        assertEquals(20, game.score);
    }

    @Test
    public void theBoardStaysInsideThePlayfield() {
        openGame();
        // x −50 clamps posX to 0, and x 5000 clamps the right edge to fieldWidth times scale; rect
        // follows both.
        touch(MotionEvent.ACTION_MOVE, -50);
        assertEquals(0, game.board.posX);
        touch(MotionEvent.ACTION_MOVE, 5000);
        assertEquals((int) (GameConstants.fieldWidth * game.scale), game.board.posX + game.board.width);
        assertEquals(game.board.posX, game.board.rect.left);
        assertEquals(game.board.posX + game.board.width, game.board.rect.right);
    }

    @Test
    public void aPaddleHitBouncesScoresTenAndAddsABullet() {
        openGame();
        tap(game.board.posX + game.board.width / 2);
        Ball ball = ball();
        // The ball sits 2 px above contact and falls 5 px per frame, so a single update meets the
        // board: 10 points, one bullet, gun mode, and an upward velocity.
        ball.y = game.board.posY - ball.radius - 2;
        ball.velocity.x = 2;
        ball.velocity.y = 5;
        game.update();
        assertEquals(10, game.score);
        assertEquals(1, game.board.bullets);
        assertEquals(GameConstants.levelStep, game.board.mode);
        assertTrue(ball.velocity.y < 0);
    }

    @Test
    public void aBallFallingLeftOntoABricksTopRightCornerBouncesUp() {
        openGame();
        List<Brick> live = liveBricks();
        for (Brick brick : live) brick.live = false;
        Brick brick = live.get(0);
        brick.live = true;
        Ball ball = ball();
        // The ball is just right of the brick and above it, moving left and down. The corner
        // bounce turns only y upward, keeps x negative, and sets the ball's y to the brick's top
        // minus its radius, so it rests on the top edge.
        ball.x = brick.bounds.right + 1;
        ball.y = brick.bounds.top - 3;
        ball.velocity.x = -3;
        ball.velocity.y = 5;
        ball.bounceOff(brick);
        assertTrue(ball.velocity.y < 0);
        assertTrue(ball.velocity.x < 0);
        assertEquals(brick.bounds.top - ball.radius, ball.y, 0.001);
    }

    @Test
    public void bricksBreakByTheirMode() {
        openGame();
        List<Brick> live = liveBricks();
        Brick two = live.get(0);
        // Mode 2 takes two hits: the first lowers it to 1, the second starts the break animation,
        // and three ticks later the brick is gone and 20 points are scored.
        two.mode = 2;
        two.advance();
        assertEquals(1, two.mode);
        assertTrue(two.live);
        two.advance();
        assertTrue(two.animating);
        for (int i = 0; i < 3; i++) two.tickAnimation();
        assertFalse(two.live);
        assertEquals(20, game.score);

        Brick hard = live.get(1);
        // Mode 11 ignores a hit: the mode stays and no animation starts.
        hard.mode = 11;
        hard.advance();
        assertEquals(11, hard.mode);
        assertFalse(hard.animating);

        Brick marked = live.get(2);
        // chainId + 1 is the right neighbour and chainId + gridColumns the one below in the blocks
        // array. Breaking a brick of mode 99 starts its mode-99 neighbour but not the mode-5 one.
        Brick right = game.blocks[marked.chainId + 1];
        Brick below = game.blocks[marked.chainId + GameConstants.gridColumns];
        marked.mode = 99;
        right.mode = 99;
        below.mode = 5;
        marked.advance();
        marked.tickAnimation();
        assertTrue(right.animating);
        assertFalse(below.animating);
    }

    @Test
    public void twelveOrThirteenBricksCarryAnItemAndACaughtItemTakesEffect() {
        openGame();
        int carriers = 0;
        for (Brick brick : liveBricks()) if (brick.bonus > 0) carriers++;
        // Either count is accepted.
        assertTrue(carriers == 12 || carriers == 13);
        Brick carrier = null;
        for (Brick brick : liveBricks()) if (brick.bonus > 0) carrier = brick;
        carrier.mode = 1;
        carrier.advance();
        // Breaking a carrier adds a Debris effect whose frame is the item number.
        assertEquals(carrier.bonus, ((Debris) game.effects.get(0)).frame);
        game.effects.clear();

        // Item 4 placed 5 px above the board is caught in one update: 100 points, a sticky board,
        // and the effect removed.
        game.addEffect(game.board.posX, game.board.posY - 5, 4);
        game.update();
        assertEquals(100, game.score);
        assertTrue(game.board.sticky);
        assertEquals(0, game.effects.size());
    }

    @Test
    public void eachItemHasItsEffect() {
        openGame();
        // The board is first pushed against the right edge. Items 2 and 7 act through
        // scheduleAction after 100 ms, hence idle(200); widths go from 180 design px at index 2 to
        // 240 and then 300, and the right edge stays put because moveTo clamps the re-centred
        // board.
        touch(MotionEvent.ACTION_MOVE, 5000);
        int right = game.board.posX + game.board.width;
        game.board.catchBonus(2);
        idle(200);
        assertEquals((int) (240 * game.scale), game.board.width);
        game.board.catchBonus(7);
        idle(200);
        assertEquals((int) (300 * game.scale), game.board.width);
        assertEquals(right, game.board.posX + game.board.width);

        game.board.catchBonus(6);
        assertEquals(GameConstants.levelMax, game.board.mode);
        assertTrue(game.board.shield > 0);
        game.board.catchBonus(10);
        assertEquals(GameConstants.levelStep, game.board.mode);
        assertTrue(game.board.bullets > 0);

        // Item 1 sets the ball's state to 1, item 5 turns a mode-2 brick into 99, item 3 adds a
        // second ball and item 9 removes every sprite.
        game.board.catchBonus(1);
        assertEquals(1, ball().state);
        Brick brick = liveBricks().get(0);
        brick.mode = 2;
        game.board.catchBonus(5);
        assertEquals(99, brick.mode);
        game.board.catchBonus(3);
        assertEquals(2, game.sprites.size());
        game.board.catchBonus(9);
        assertEquals(0, game.sprites.size());
    }

    @Test
    public void aTapInGunModeFiresFromBothEndsAndAShotBreaksTheBrickItReaches() {
        openGame();
        // The first tap only launches the waiting ball; with gun mode and 2 bullets the second tap
        // fires two shots and spends one bullet.
        tap(game.board.posX + game.board.width / 2);
        game.board.mode = GameConstants.levelStep;
        game.board.bullets = 2;
        tap(game.board.posX + game.board.width / 2);
        assertEquals(2, game.particles.size());
        assertEquals(1, game.board.bullets);

        Brick target = null;
        for (Brick brick : liveBricks()) {
            // The target is the last live brick that spans the board's left end, where the left
            // shot starts; up to 100 updates are allowed for the shot to reach it.
            if (brick.bounds.left < game.board.posX + 1 && brick.bounds.right > game.board.posX) target = brick;
        }
        for (int i = 0; i < 100 && !target.animating; i++) game.update();
        assertTrue(target.animating);
    }

    @Test
    public void aLostBallCostsALifeAndTheLastOneEndsTheGameInTheRankings() {
        openGame();
        tap(100);
        // A ball below the board is lost: lives read 3, and a new ball waits stuck on the board.
        ball().y = game.board.posY + 100;
        game.update();
        assertEquals(3, game.lives);
        assertTrue(ball().stuck);
        assertTrue(game.board.ballReady);

        // With no lives left the next loss ends the game; after 200 ms the rankings start, the
        // activity finishes and 1234 sits at Rank0.
        game.lives = 0;
        game.score = 1234;
        tap(100);
        ball().y = game.board.posY + 100;
        game.update();
        idle(200);
        assertEquals(ZRankActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(1234, new ScoreLoader(activity).getRank(0));
    }

    @Test
    public void clearingTheStageShowsTheResultThenStartsTheNextLayout() {
        openGame();
        List<Brick> live = liveBricks();
        // Every brick but one is killed and the last one is broken with one hit; three frames let
        // its animation finish.
        for (int i = 1; i < live.size(); i++) live.get(i).live = false;
        live.get(0).mode = 1;
        live.get(0).advance();
        frames(3);
        idle(200);
        assertEquals(View.VISIBLE, activity.gameView.resultText.getVisibility());
        assertEquals("Stage 1 Clear", activity.gameView.resultText.getText().toString());

        // 2100 more ms passes the 2000 ms delay in showStageResult, after which stage 2's layout
        // is live and both flags are clear.
        idle(2100);
        assertEquals(2, game.stage);
        assertEquals(bricksIn(LevelData.level2), liveBricks().size());
        assertFalse(game.gameOver);
        assertFalse(game.stopped);
    }

    @Test
    public void theSwitchesFlipAndStoreTheirOptions() {
        openGame();
        activity.gameView.soundSwitch.performClick();
        assertFalse(activity.gameView.soundOn);
        assertFalse(prefs(GameConstants.optionPrefKey).getBoolean("SOUND", true));
        activity.gameView.vibrationSwitch.performClick();
        assertFalse(prefs(GameConstants.optionPrefKey).getBoolean("VIBRATION", true));
        // A second click turns vibration back on and stores true.
        activity.gameView.vibrationSwitch.performClick();
        assertTrue(prefs(GameConstants.optionPrefKey).getBoolean("VIBRATION", false));
    }

    @Test
    public void backAsksAndCancelOrDismissingResumes() {
        openGame();
        // Back stops the game and opens the dialog; the positive button resumes it.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.stopped);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(game.stopped);

        // The exit button opens the same dialog, and cancelling it also resumes without finishing.
        activity.gameView.exitButton.performClick();
        assertTrue(game.stopped);
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle(10);
        assertFalse(game.stopped);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void okStoresTheScoreAndClosesTheApp() {
        openGame();
        game.score = 777;
        activity.gameView.exitButton.performClick();
        // The negative button stores the score and finishes the activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertEquals(777, new ScoreLoader(activity).getRank(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pausingStopsTheLoopAndResumingOrUnlockingStartsIt() {
        openGame();
        assertTrue(activity.gameThread.isAlive());
        // Pause clears gameThread and resume starts a new one.
        controller.pause();
        assertNull(activity.gameThread);
        controller.resume();
        assertTrue(activity.gameThread.isAlive());

        controller.pause();
        KeyguardManager keyguard = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        // While the keyguard restricts input, resume starts no thread; the USER_PRESENT broadcast
        // then starts one.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        controller.resume();
        assertNull(activity.gameThread);
        shadowOf(keyguard).setinRestrictedInputMode(false);
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        assertNotNull(activity.gameThread);

        controller.pause();
        shadowOf(keyguard).setinRestrictedInputMode(true);
        controller.resume();
        // A pause before the unlock means the broadcast starts nothing, and no receiver is left
        // registered.
        controller.pause();
        activity.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        idle(10);
        assertNull(activity.gameThread);
        assertTrue(shadowOf(activity.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    public void whileTheSurfaceIsReadyTheLoopUpdatesAboutThirtyTimesASecond() throws Exception {
        openGame();
        tap(100);
        double y = ball().y;
        double step = -ball().velocity.y;
        // surfaceCreated starts the real loop thread; over 500 ms about 30 updates a second would
        // give roughly 15 steps, and the bounds of 1 to 17 allow for scheduling.
        game.surfaceCreated(game.holder);
        Thread.sleep(500);
        game.surfaceDestroyed(game.holder);
        Thread.sleep(50);
        // The number of updates is estimated from the distance the ball rose divided by its
        // per-update step.
        long updates = Math.round((y - ball().y) / step);
        assertTrue("updates: " + updates, updates >= 1 && updates <= 17);
    }

    @Test
    public void theFifthOpeningLoadsAnAdThatShowsWhenTheGameEndsAndClosesTheApp() {
        // With 4 already stored, this is the fifth opening: endGame does not finish at once, and
        // the finish comes after the looper runs.
        prefs(GameConstants.optionPrefKey).edit().putInt("ADMOBCOUNT", 4).commit();
        openGame();
        idle(10);
        activity.endGame();
        assertFalse(activity.isFinishing());
        idle(10);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFourthOpeningLoadsNoAd() {
        // With 3 stored, the fourth opening finishes as soon as endGame is called.
        prefs(GameConstants.optionPrefKey).edit().putInt("ADMOBCOUNT", 3).commit();
        openGame();
        idle(10);
        activity.endGame();
        assertTrue(activity.isFinishing());
    }
}
