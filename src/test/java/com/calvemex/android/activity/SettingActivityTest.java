/*
 * Exercises the settings screen: the speed and kernel lists, clearing the cache through its
 * confirm popup, opening the three info pages, and the update dialog. The update test first starts
 * NewHomeStarActivity, because the downloaded APK and the install request are checked through that
 * activity's started intents. The offer helper presses OK on the focused row and polls until a
 * dialog other than the one passed in is the latest. Preferences written by earlier steps carry
 * into later steps, so the order of steps within the first test matters.
 */
package com.calvemex.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.storage.Preferences;

import com.calvemex.android.newhome.NewHomeStarActivity;

import com.kk.taurus.playerbase.config.PlayerConfig;
import com.yby.v11.chaoneng.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Remote;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class SettingActivityTest {

    @Test
    public void theRowsChooseTheKernelAndTheSpeedClearTheCacheAndOpenTheInfoPages() {
        // The speed list is built from the dlcnf entries of the BTParameter preference, so it is
        // stored before setup. Position 1 is Fast with speedindex 2, which is the value later
        // saved under default_plan_speed.
        Preferences.put(RuntimeEnvironment.getApplication(), "BTParameter",
                "{\"dlcnf\":[{\"speedtype\":\"Normal\",\"speedindex\":1},{\"speedtype\":\"Fast\",\"speedindex\":2}]}");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("IjkPlayer", settings.kernelText.getText().toString());

        settings.findViewById(R.id.rl_vod_speed).performClick();
        // The list's rows are laid out by posted work, so the looper is advanced first; otherwise
        // findViewHolderForAdapterPosition would return null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settings.speedList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(2, Preferences.get(settings, "default_plan_speed", -1));
        assertEquals("Fast", settings.speedText.getText().toString());

        settings.findViewById(R.id.rl_vod_player).performClick();
        assertEquals(View.VISIBLE, settings.kernelList.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Adapter position 2 is the EXOPlayer kernel with plan id 2. The choice is saved both in
        // default_plan_id and in PlayerConfig's default plan, and it hides the list.
        settings.kernelList.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, Preferences.get(settings, "default_plan_id", -1));
        assertEquals(2, PlayerConfig.getDefaultPlan().getId());
        assertEquals("EXOPlayer", settings.kernelText.getText().toString());
        assertEquals(View.GONE, settings.kernelList.getVisibility());

        settings.findViewById(R.id.rl_clear).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Confirming the clear closes the popup and resets default_plan_id to the -1 default. The
        // toast appears only after the looper runs, which is why it idles for 2 s.
        popup.getContentView().findViewById(R.id.p_eixt_sure).performClick();
        assertFalse(popup.isShowing());
        assertEquals(-1, Preferences.get(settings, "default_plan_id", -1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View toast = ShadowToast.getLatestToast().getView();
        // A toast may carry a custom TextView or plain text only, so both ways of reading it are
        // accepted.
        assertEquals("Cache cleared", toast instanceof TextView ? ((TextView) toast).getText().toString() : ShadowToast.getTextOfLatestToast());

        int[] rows = {R.id.rl_vod_about, R.id.rl_contact_us, R.id.rl_dasc};
        Class<?>[] pages = {AboutAppActivity.class, ContentUsActivity.class, DisclaimerActivity.class};
        // rows and pages are paired by index: each row's click must start the page at the same
        // position.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theUpdateRowOffersTheNewerVersionThatTheHomeDownloadsAndAsksToInstall() throws Exception {
        // settings is opened from the star home, whose receivers download the update and install it
        Intent guide = new Intent(RuntimeEnvironment.getApplication(), NewHomeStarActivity.class)
                .putExtra("list_guide", "{\"data\":[{\"id\":8888,\"title\":\"Recommend\",\"type\":0}]}");
        NewHomeStarActivity home = Robolectric.buildActivity(NewHomeStarActivity.class, guide).setup().get();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        controller.windowFocusChanged(true);
        SettingActivity settings = controller.get();
        // Three DOWN presses move focus from the first row to the update row. This count depends
        // on the row order in the layout.
        for (int i = 0; i < 3; i++) Remote.press(settings, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(settings.findViewById(R.id.rl_update).hasFocus());
        Dialog offer = offer(settings, null);
        assertEquals("V20261120", ((TextView) offer.findViewById(R.id.tv_update_title)).getText().toString());

        // BACK closes the offer; BACK in the next offer, more than 2 s later, leaves settings open
        Remote.pressIn(offer.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertFalse(offer.isShowing());
        Thread.sleep(2100);
        offer = offer(settings, offer);
        Remote.pressIn(offer.getWindow().getDecorView(), KeyEvent.KEYCODE_BACK);
        assertFalse(settings.isFinishing());

        offer = offer(settings, offer);
        // OK accepts the offer: the dialog closes and the download continues outside the settings
        // screen.
        Remote.pressIn(offer.getWindow().getDecorView(), KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(offer.isShowing());
        // The downloaded file is expected in the app's files directory, named after the package
        // and the offered version.
        File apk = new File(settings.getFilesDir(), settings.getPackageName() + "_V20261120.apk");
        Intent install = null;
        // The install request is started from the home activity, so its shadow is polled for up to
        // 500 rounds of 10 ms. If nothing arrives, install stays null and the getAction call below
        // fails.
        for (int i = 0; i < 500 && (install = shadowOf(home).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(apk.length() > 0);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, install.getAction());
    }

    /**
     * Presses OK on the focused row, then polls until ShadowDialog's latest dialog differs from
     * shown; null is passed for the first offer. After 500 rounds it returns the latest dialog
     * anyway, even if that is still the one passed in.
     */
    static Dialog offer(SettingActivity settings, Dialog shown) throws InterruptedException {
        Remote.press(settings, KeyEvent.KEYCODE_DPAD_CENTER);
        for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() == shown; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowDialog.getLatestDialog();
    }
}
