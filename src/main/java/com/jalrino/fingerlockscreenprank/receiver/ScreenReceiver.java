/*
 * Starts LockActivity when the screen turns off or the device finishes booting, and ignores every
 * other action.
 */
package com.jalrino.fingerlockscreenprank.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrino.fingerlockscreenprank.activity.LockActivity;

/**
 * Registered by LockScreenService: shows the lock when the screen goes off or the phone has booted.
 */
public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Putting the constants first makes a null action simply fail both tests.
        if (Intent.ACTION_SCREEN_OFF.equals(action) || Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // The receiver's context is not an Activity, so starting one from it needs NEW_TASK or
            // the call throws.
            context.startActivity(new Intent(context, LockActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
