/*
 * Lets the user reach the splash screen only once the READ_PHONE_STATE permission is held. If the
 * permission is already granted, onCreate starts SplashScreen at once and finishes. Otherwise the
 * screen waits for a tap on its button, which asks for the permission on API 23 and above. A grant
 * records the fact in AppPrefs and moves on to SplashScreen, while a refusal shows a short toast
 * and keeps the screen open for another try. permissionState starts at 1 and gates both the button
 * and the result handling.
 */
package com.pelvalix.fxg.alwaysondisplay.MemoText;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelvalix.fxg.alwaysondisplay.R;
import com.pelvalix.fxg.alwaysondisplay.SplashScreen;

import unnamed.AppPrefs;

public class ToActivtatePermission_Soft extends AppCompatActivity implements View.OnClickListener
{
    Button permissionButton;
    AppPrefs settings;
    /**
     * This is 1 until a permission check returns true at once, and then it becomes 2. At 2, later
     * taps and permission results are ignored.
     */
    int permissionState;

    public ToActivtatePermission_Soft()
    {
        permissionState =1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permission_take_act);
        permissionButton = (Button) findViewById(R.id.btn_givePermission);
        permissionButton.setOnClickListener(this);

        if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
        {
            Intent intent = new Intent(ToActivtatePermission_Soft.this, SplashScreen.class);
            ToActivtatePermission_Soft.this.startActivity(intent);
            finish();
        }
        else
        {
            // settings is created only on this branch, the one where the button's request and its
            // result callback can follow.
            settings = new AppPrefs(ToActivtatePermission_Soft.this);
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_givePermission:
            {
                if (permissionState == 1)
                {
                    // A true return means no dialog was shown, either because the API is below 23
                    // or because the permission was granted in the meantime, so the state moves to
                    // 2.
                    if (requestPhoneStatePermission())
                    {
                        permissionState =2;
                    }
                }
                break;
            }
        }
    }
    /**
     * Returns true without asking when the API is below 23 or the permission is already granted.
     * Otherwise it asks with request code 1 and returns false, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public boolean requestPhoneStatePermission()
    {
        if (Build.VERSION.SDK_INT < 23)
        {
            return true;
        }
        else if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED)
        {
            return true;
        }
        else
        {
            requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, 1);
            return false;
        }
    }
    @Override
    @SuppressLint("WrongConstant")
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionState == 1)
        {
            // An empty grantResults array, as Android delivers when the request is interrupted,
            // counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)

            {
                settings.setPhoneStatePermissionGranted(true);
                Intent intent = new Intent(ToActivtatePermission_Soft.this, SplashScreen.class);
                ToActivtatePermission_Soft.this.startActivity(intent);
                finish();
            }
            else
            {
                Toast.makeText(ToActivtatePermission_Soft.this, "permission is needed.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
