/*
 * Runs as a started service that turns off the system keyguard for as long as it lives and hears
 * screen-on, screen-off and boot-completed broadcasts through a ScreenReceiver. onCreate sets both
 * fields, and onDestroy relies on them to undo that work.
 */
package com.jalrino.fingerlockscreenprank.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.jalrino.fingerlockscreenprank.receiver.ScreenReceiver;

public class LockScreenService extends Service {

    BroadcastReceiver screenReceiver;
    KeyguardManager.KeyguardLock keyguardLock;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service unbindable, so it runs only through startService.
        return null;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        // The keyguard stays disabled while the service runs, and onDestroy enables it again.
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("IN");
        keyguardLock.disableKeyguard();

        IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenStateFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        screenReceiver = new ScreenReceiver();
        registerReceiver(screenReceiver, screenStateFilter);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Pairs with registerReceiver in onCreate; Android throws if this receiver was never
        // registered.
        unregisterReceiver(screenReceiver);
        keyguardLock.reenableKeyguard();
        super.onDestroy();
    }

}
