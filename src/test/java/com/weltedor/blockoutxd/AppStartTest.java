/*
 * Follows the launch chain for at most five screens. Each pass builds the activity named by the
 * current intent, gives the main looper two simulated seconds so delayed starts fire, and takes
 * the next started intent; the chain ends once no activity is started. The expected chain is
 * exactly the splash and then the menu, with the splash finished behind it.
 */
package com.weltedor.blockoutxd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as Android does, from its launcher activity, lets the main looper run and
 * follows each activity that the app starts, printing the screen that is up.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplashThenOpensTheMenu() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's launcher entry; a null intent would skip the
        // loop entirely.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<String> screens = new ArrayList<>();
        List<Activity> started = new ArrayList<>();
        // The cap of five stops the loop if screens keep starting one another.
        for (int second = 0; second < 5 && intent != null; second++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            started.add(activity);
            screens.add(screen.getSimpleName());
            System.out.println("Screen up: " + screen.getSimpleName());
            // A start scheduled later than two seconds after a screen comes up would not be seen
            // by this test.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(Arrays.asList("Splash", "ZBreakoutActivity"), screens);
        assertTrue(started.get(0).isFinishing());
    }
}
