/*
 * Trampoline screen: starts the home screen and finishes itself at once, so Back from home does
 * not return here.
 */
package com.pelvalix.fxg.alwaysondisplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by the permission gate; goes on to the home screen.
 */
public class SplashScreen extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, ConstActivity.class));
        finish();
    }
}
