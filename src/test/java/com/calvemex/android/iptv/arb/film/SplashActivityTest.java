/*
 * Starts the splash screen and polls every 100 ms, for at most 100 rounds, until the code label
 * gets text. It then expects "Code:113", MyApplication.authPassed to be false, and no next
 * activity started, so a refused start keeps the user on the splash.
 */
package com.calvemex.android.iptv.arb.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.yby.v11.chaoneng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void theStartEndsOnTheSplashShowingTheRefusal() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView code = splash.findViewById(R.id.tv_code);
        for (int i = 0; i < 100 && code.getText().length() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Code:113", code.getText().toString());
        assertFalse(MyApplication.authPassed);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
