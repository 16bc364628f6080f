/*
 * Tests which system patches PatchUtils requires and how it warns about them. The required list
 * depends on taldevo.device_type. A patch whose property is set to "3" counts as installed, while
 * one whose property is unset does not. checkPatches shows an AlertDialog naming the missing
 * patches unless taldevo.disablepatchwarn is "true". The dialog is read back through
 * ShadowAlertDialog.
 */
package com.taldevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PatchUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aMonitorWarnsOfEachMissingPatch() {
        // With no device type set, no patch is required.
        assertEquals(List.of(), PatchUtils.getRequiredPatches(app));
        ShadowSystemProperties.override("taldevo.device_type", "7");
        // Device type 7 requires these two patches, in this order.
        assertEquals(List.of(PatchUtils.ENABLE_INPUT_FILTER_PATCH_PROP, PatchUtils.STATUS_BAR_PATCH_PROP),
                PatchUtils.getRequiredPatches(app));
        // Setting the status-bar property leaves the input-filter patch as the only required one
        // still missing.
        ShadowSystemProperties.override(PatchUtils.STATUS_BAR_PATCH_PROP, "3");
        assertTrue(PatchUtils.isPatchInstalled(PatchUtils.STATUS_BAR_PATCH_PROP));
        assertFalse(PatchUtils.isPatchInstalled(PatchUtils.P2P_REMOVE_CLIENT_PATCH_PROP));

        PatchUtils.checkPatches(app);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String message = shadowOf(dialog).getMessage().toString();
        // The missing patch appears in the message as name=<property>.
        assertTrue(message, message.contains("name=" + PatchUtils.ENABLE_INPUT_FILTER_PATCH_PROP));
        // Exactly one dialog was shown for this check.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void theWarningCanBeTurnedOff() {
        ShadowSystemProperties.override("taldevo.device_type", "7");
        ShadowSystemProperties.override("taldevo.disablepatchwarn", "true");
        PatchUtils.checkPatches(app);
        // Patches are missing for device type 7, yet the flag stops the dialog from ever being
        // created.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
