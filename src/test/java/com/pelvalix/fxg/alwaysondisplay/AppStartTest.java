/*
 * Follows the start chain by hand. Each activity is built from the intent the previous one
 * started, and each must finish itself before the next is built. The chain runs from permission
 * gate to splash to home. The home screen's visible texts are printed by walking its view tree,
 * and the watch switch must be shown.
 */
package com.pelvalix.fxg.alwaysondisplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvalix.fxg.alwaysondisplay.MemoText.ToActivtatePermission_Soft;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, with the phone permission granted, and prints what the
 * home screen shows. The README's start command runs this test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherLeadsThroughSplashToHomeScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the gate is built, so the gate goes straight on to the splash screen
        // without asking.
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Activity gate = Robolectric.buildActivity(ToActivtatePermission_Soft.class).setup().get();
        Intent toSplash = shadowOf(gate).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), toSplash.getComponent().getClassName());
        assertTrue(gate.isFinishing());

        // Built with the very intent the gate started, so the splash receives whatever the gate
        // put in it.
        Activity splash = Robolectric.buildActivity(SplashScreen.class, toSplash).setup().get();
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(ConstActivity.class.getName(), toHome.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The home screen is built from the splash's intent in the same way.
        Activity home = Robolectric.buildActivity(ConstActivity.class, toHome).setup().get();
        System.out.println("Home screen (" + home.getClass().getSimpleName() + ") shows:");
        printTexts(home.getWindow().getDecorView());
        assertTrue(home.findViewById(R.id.switch_watch).isShown());
    }

    /**
     * Walks the tree depth first, visiting every ViewGroup's children. It prints only TextViews,
     * including subclasses such as Button, and only while they and all their ancestors are
     * visible.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
