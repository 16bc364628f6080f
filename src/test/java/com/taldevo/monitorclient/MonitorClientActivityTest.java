/*
 * Checks MonitorClientActivity as launched with ACTION_MAIN. The EULA layout shows until the user
 * accepts it. Declining finishes the activity without storing acceptance, while accepting hides
 * the layout and stores KEY_EULA_ACCEPTED so later launches skip it. The cast button opens the
 * Wi-Fi display settings activity when one resolves, and otherwise shows launch_cast_error in a
 * toast.
 */
package com.taldevo.monitorclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.view.View;

import com.taldevo.dell.monitorclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The activity as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MonitorClientActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the activity writes, read here to check the stored acceptance.
     */
    private final SharedPreferences preferences = app.getSharedPreferences(PrefKeys.PREFS_NAME, 0);

    static MonitorClientActivity launch() {
        return Robolectric.buildActivity(MonitorClientActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void theEulaShowsUntilAcceptedAndDeclineLeaves() {
        MonitorClientActivity activity = launch();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.eula_layout).getVisibility());
        activity.findViewById(R.id.decline_btn).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(preferences.getBoolean(PrefKeys.KEY_EULA_ACCEPTED, false));

        // The flag is still false after declining, so a new launch shows the EULA again.
        activity = launch();
        activity.findViewById(R.id.accept_btn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.eula_layout).getVisibility());
        assertTrue(preferences.getBoolean(PrefKeys.KEY_EULA_ACCEPTED, false));
        // A fresh activity reads the stored flag and hides the EULA at once.
        assertEquals(View.GONE, launch().findViewById(R.id.eula_layout).getVisibility());
    }

    @Test
    public void theCastButtonOpensTheFirstWifiDisplayScreenThereIsElseSaysSo() throws Exception {
        // checkActivities makes startActivity fail when no activity resolves the intent, which
        // sends the first click down the toast branch.
        shadowOf(app).checkActivities(true);
        MonitorClientActivity activity = launch();
        activity.findViewById(R.id.cast_btn).performClick();
        assertEquals(app.getString(R.string.launch_cast_error), ShadowToast.getTextOfLatestToast());

        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.Settings$WifiDisplaySettingsActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        // Registering the settings component for the WIFI_DISPLAY_SETTINGS action gives the same
        // click an activity to start, and the activity stays open.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(settings, new IntentFilter("android.settings.WIFI_DISPLAY_SETTINGS"));
        activity.findViewById(R.id.cast_btn).performClick();
        assertEquals(settings, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(activity.isFinishing());
    }
}
