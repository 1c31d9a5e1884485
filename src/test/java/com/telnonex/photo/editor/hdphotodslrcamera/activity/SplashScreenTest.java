package com.telnonex.photo.editor.hdphotodslrcamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.telnonex.photo.editor.hdphotodslrcamera.R;
import com.telnonex.photo.editor.hdphotodslrcamera.common.SplashHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void showsIconThenOpensSplashHomeAfterThreeSeconds() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertNotNull(((ImageView) splash.findViewById(R.id.img_icon)).getDrawable());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }
}
