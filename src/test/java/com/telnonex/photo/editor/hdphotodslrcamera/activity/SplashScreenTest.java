/*
 * Checks that the splash screen shows its icon and, once three seconds of main-looper time have
 * passed since onCreate, starts SplashHomeActivity and finishes itself. The test pins the boundary
 * by stopping one millisecond short and then advancing the last millisecond.
 */
package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ImageView;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.common.SplashHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsIconThenOpensSplashHomeAfterThreeSeconds() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).create();
        // Taken right after create() so the deadline is measured from onCreate, not from the later
        // lifecycle calls.
        long t0 = SystemClock.uptimeMillis();
        SplashScreen splash = controller.start().resume().visible().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.img_icon)).getDrawable());

        // The 3 s count from onCreate; the later lifecycle steps move the clock too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(t0 + 2999 - SystemClock.uptimeMillis()));
        // At t0 + 2999 ms nothing has started yet; with t0 at 1000 and the clock at 1050 after
        // resume, the idle above advances 1949 ms to reach 3999.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // The final millisecond lands exactly on t0 + 3000, when the delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
