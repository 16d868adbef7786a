/*
 * Tests the ToActivtatePermission_Soft gate. It stays open until the phone-state permission is
 * asked for and answered. A grant is stored in shared preferences and moves on to the splash
 * screen. A refusal shows a toast and keeps the gate open.
 */
package com.pelvalix.fxg.alwaysondisplay.MemoText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;

import com.pelvalix.fxg.alwaysondisplay.R;
import com.pelvalix.fxg.alwaysondisplay.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PermissionGateTest {
    /**
     * One array serves both to check the request and as the permissions argument of the simulated
     * result.
     */
    private static final String[] PHONE_STATE = {"android.permission.READ_PHONE_STATE"};

    private ToActivtatePermission_Soft openAndAsk() {
        ToActivtatePermission_Soft gate = Robolectric.buildActivity(ToActivtatePermission_Soft.class).setup().get();
        // The permission is not granted, so the gate does not skip ahead to the splash screen.
        assertFalse(gate.isFinishing());
        gate.findViewById(R.id.btn_givePermission).performClick();
        assertEquals(PHONE_STATE[0], shadowOf(gate).getLastRequestedPermission().requestedPermissions[0]);
        // the system's permission dialog
        shadowOf(gate).getNextStartedActivity();
        return gate;
    }

    @Test
    public void grantIsStoredAndGoesOnToSplash() {
        ToActivtatePermission_Soft gate = openAndAsk();
        // Calls the result callback directly with request code 1, as the system would after the
        // dialog.
        gate.onRequestPermissionsResult(1, PHONE_STATE, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant is saved under PHONE_PERMISSION in the GLANCE_PLUS preferences.
        assertTrue(gate.getSharedPreferences("GLANCE_PLUS", 0).getBoolean("PHONE_PERMISSION", false));
        assertEquals(SplashScreen.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void refusalSaysThePermissionIsNeededAndStays() {
        ToActivtatePermission_Soft gate = openAndAsk();
        gate.onRequestPermissionsResult(1, PHONE_STATE, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("permission is needed.", ShadowToast.getTextOfLatestToast());
        // A refusal starts nothing and leaves the gate open.
        assertNull(shadowOf(gate).getNextStartedActivity());
        assertFalse(gate.isFinishing());
    }
}
