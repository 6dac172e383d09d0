/*
 * Robolectric tests for the main menu activity, ZBreakoutActivity: its views, option loading,
 * cache clearing, the Play, Help and Exit buttons, and key handling. views and menuOf find views
 * by walking the hierarchy; openHelp follows the started intent into the help activity. One test
 * changes the static GameConstants.soundEnabled, which the @After method restores.
 */
package app.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.weltedor.blockoutxd.ZBreakoutActivity;
import com.weltedor.blockoutxd.ZGameActivity;
import com.weltedor.web.WebG_EActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.widget.ImageButtonView;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @After
    public void restoreGlobals() {
        // The flag is static, so a value set by one test would otherwise carry into the next test
        // in the same JVM.
        GameConstants.soundEnabled = true;
    }

    /**
     * Depth-first and in child order, collecting root and every descendant that is an instance of
     * type, so get(0) is the first match in that order.
     */
    static List<View> views(View root, Class<?> type) {
        List<View> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    static MenuView menuOf(Activity activity) {
        // Searches from the decor view so the MenuView is found however the activity wraps it;
        // with none present, get(0) throws.
        return (MenuView) views(activity.getWindow().getDecorView(), MenuView.class).get(0);
    }

    static int backgroundRes(View view) {
        // Robolectric's drawable shadow records the resource id a drawable came from, which lets
        // backgrounds be compared by id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void menuShowsTitleVersionAndButtonsWithTheirPressedImages() {
        MenuView menu = menuOf(Robolectric.setupActivity(ZBreakoutActivity.class));
        assertEquals("Ver 1.0.3", menu.versionText.getText().toString());
        assertEquals(DrawableRes.menuTitle, backgroundRes(menu.titleImage));
        assertEquals(3, views(menu, ImageButtonView.class).size());

        ImageButtonView play = menu.playButton;
        assertEquals(DrawableRes.playButton, backgroundRes(play));
        long now = SystemClock.uptimeMillis();
        // A touch at 5,5 lies inside the button. DOWN swaps in the pressed image and UP restores
        // the normal one, through ImageButtonView.onTouchEvent.
        play.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(DrawableRes.playButtonPressed, backgroundRes(play));
        play.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(DrawableRes.playButton, backgroundRes(play));
    }

    @Test
    public void optionsAreReadOnCreateAndOnEveryResume() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the activity created next already sees SOUND false;
        // VIBRATION is unset and falls back to true.
        context.getSharedPreferences(GameConstants.optionPrefKey, 0).edit().putBoolean("SOUND", false).commit();
        ActivityController<ZBreakoutActivity> controller = Robolectric.buildActivity(ZBreakoutActivity.class).setup();
        MenuView menu = menuOf(controller.get());
        assertFalse(menu.soundOn);
        assertTrue(menu.vibrationOn);

        // The values change while the activity is paused; after resume both new values show,
        // proving the menu rereads its options in onResume as well as onCreate.
        controller.pause();
        context.getSharedPreferences(GameConstants.optionPrefKey, 0).edit()
                .putBoolean("SOUND", true).putBoolean("VIBRATION", false).commit();
        controller.resume();
        assertTrue(menu.soundOn);
        assertFalse(menu.vibrationOn);
    }

    @Test
    public void cacheDirectoryIsEmptiedOnCreateAndOnDestroy() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        File sub = new File(cache, "sub");
        sub.mkdirs();
        File inner = new File(sub, "b.tmp");
        inner.createNewFile();
        // The cache holds one file at the top level and one inside a subdirectory; after setup
        // both files are gone but sub still exists, so files are removed recursively while folders
        // are kept.
        new File(cache, "a.tmp").createNewFile();
        ActivityController<ZBreakoutActivity> controller = Robolectric.buildActivity(ZBreakoutActivity.class).setup();
        assertFalse(new File(cache, "a.tmp").exists());
        assertFalse(inner.exists());
        assertTrue(sub.exists());

        // A file created after start must be gone once the activity is destroyed.
        new File(cache, "c.tmp").createNewFile();
        controller.pause().stop().destroy();
        assertFalse(new File(cache, "c.tmp").exists());
    }

    @Test
    public void playClicksAndOpensTheGameScreenInModeOne() {
        ZBreakoutActivity activity = Robolectric.setupActivity(ZBreakoutActivity.class);
        menuOf(activity).playButton.performClick();
        // Play sounds through SoundPlayer's static pool before the game screen starts.
        assertTrue(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(SoundRes.soundRawG));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZGameActivity.class.getName(), intent.getComponent().getClassName());
        // The default 0 differs from the expected 1, so a missing extra fails the check.
        assertEquals(1, intent.getIntExtra("GAMEMODE", 0));
    }

    @Test
    public void playIsSilentWhenSoundIsOff() {
        RuntimeEnvironment.getApplication().getSharedPreferences(GameConstants.optionPrefKey, 0).edit()
                .putBoolean("SOUND", false).commit();
        ZBreakoutActivity activity = Robolectric.setupActivity(ZBreakoutActivity.class);
        menuOf(activity).playButton.performClick();
        // With SOUND stored as false, the same click plays nothing.
        assertFalse(shadowOf(SoundPlayer.soundPool).wasResourcePlayed(SoundRes.soundRawG));
    }

    /**
     * Clicks Help, builds whichever WebG_EActivity subclass the intent names, and opens the loaded
     * URL's asset, which throws if the file is missing. Returning the simple class name with the
     * URL lets one assertion check both.
     */
    static String openHelp() throws Exception {
        ZBreakoutActivity activity = Robolectric.setupActivity(ZBreakoutActivity.class);
        menuOf(activity).helpButton.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        WebG_EActivity help = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(WebG_EActivity.class), intent).setup().get();
        String url = shadowOf(help.webView).getLastLoadedUrl();
        // Cutting the prefix leaves the asset path, for example help_e.html.
        help.getAssets().open(url.substring("file:///android_asset/".length())).close();
        return help.getClass().getSimpleName() + " " + url;
    }

    @Test
    public void helpOpensTheEnglishPageByDefault() throws Exception {
        assertEquals("WebG_EActivity file:///android_asset/help_e.html", openHelp());
    }

    @Test
    public void helpOpensTheKoreanPageForKorean() throws Exception {
        // The locale switches to Korean before the menu is built, so the menu picks the Korean
        // page.
        RuntimeEnvironment.setQualifiers("ko-rKR");
        assertEquals("WebG_KActivity file:///android_asset/help_k.html", openHelp());
    }

    @Test
    public void helpOpensTheSoundlessPageWhenSoundIsDisabled() throws Exception {
        GameConstants.soundEnabled = false;
        assertEquals("WebSActivity file:///android_asset/help_s.html", openHelp());
    }

    @Test
    public void exitFinishesAndBackAlsoReleasesTheSoundPlayer() {
        ZBreakoutActivity activity = Robolectric.setupActivity(ZBreakoutActivity.class);
        // Exit only has to finish the menu.
        menuOf(activity).exitButton.performClick();
        assertTrue(activity.isFinishing());

        activity = Robolectric.setupActivity(ZBreakoutActivity.class);
        // Back also releases sound: the static player and its pool are both null afterwards.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(MenuView.soundPlayer);
        assertNull(SoundPlayer.soundPool);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void volumeKeysRaiseAndLowerTheMusicVolume() {
        ZBreakoutActivity activity = Robolectric.setupActivity(ZBreakoutActivity.class);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Starting from 5, one volume-up gives 6 and two volume-downs give 4, so each key press
        // moves the music stream by exactly one step.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
