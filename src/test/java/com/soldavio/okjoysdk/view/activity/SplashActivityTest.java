/*
 * Checks the launcher splash end to end under Robolectric. The package's launch intent must
 * resolve to the splash, its layout must show the app name, and it must hand over to the game
 * activity only after a delay.
 */
package com.soldavio.okjoysdk.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldavio.sclx.R;
import com.soldavio.sdk.GameMainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import soldavio.crash.CrashReportContext;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherSplashShowsItsLayoutThenHandsOnToTheGame() {
        // CrashReporter loops the main looper itself, which never returns under Robolectric's paused looper.
        CrashReportContext.mainHandler.removeCallbacksAndMessages(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SoldaVioSplashActivity.class.getName(), launch.getComponent().getClassName());
        SoldaVioSplashActivity splash = Robolectric.buildActivity(SoldaVioSplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Assumes the app name is the first child of the layout's root view group.
        TextView title = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(splash.getString(R.string.app_name), title.getText().toString());

        // With the main looper paused, idleFor advances the clock. After 1900 ms nothing has
        // happened, and 200 ms more, 2100 in all, must finish the splash and start the game, so
        // the hand-off delay falls in (1900, 2100] ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        assertEquals(GameMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
