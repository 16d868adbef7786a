/*
 * Keeps the stored charging flag in step with plug and unplug broadcasts. When the chosen charge
 * option no longer allows the watch, it also closes the overlay of a running
 * Soft_Act_To_LounchClock instance. The watch services read the same flag and option to decide
 * whether to launch.
 */
package com.pelvalix.fxg.alwaysondisplay.ServicesandReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelvalix.fxg.alwaysondisplay.DisplayWatch.Soft_Act_To_LounchClock;

import unnamed.AppPrefs;

public class ChargePlugReceiver extends BroadcastReceiver {
    AppPrefs settings ;
    @Override
    public void onReceive(Context context, Intent intent) {

        String  action = intent.getAction();

        // A new AppPrefs is built on every broadcast, so the field only ever holds the one from
        // the latest call.
        settings= new AppPrefs(context);
        // Any exception is swallowed, including one raised by a null action, so the broadcast ends
        // quietly.
        try {

            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {

                settings.setCharging(true);

                Log.i("iamnc", "cahrger connectes");

                // Option 3 shows the watch only while unplugged, so plugging in closes any open
                // overlay.
                if(settings.getChargeOption()==3)
                {
                    if(settings.isOverlayEnabled())
                    {

                        if( Soft_Act_To_LounchClock.getInstance()!=null)
                        {
                            Soft_Act_To_LounchClock.getInstance().closeOverlay();


                        }

                    }
                }
            }
            else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {

                settings.setCharging(false);
                // Option 2 shows the watch only while charging, so unplugging closes the overlay
                // instead.
                if(settings.getChargeOption()==2)
                {
                    if(settings.isOverlayEnabled())
                    {

                        if( Soft_Act_To_LounchClock.getInstance()!=null)
                        {
                            Soft_Act_To_LounchClock.getInstance().closeOverlay();


                        }

                    }
                }

                Log.i("iamnc", "cahrger Diss connectes");

            }

        }
        catch (Exception e)
        {
        }
    }



}
