/*
 * Defines a wakeful broadcast receiver that stores a Context at construction; its onReceive does
 * nothing with any intent.
 */
package com.jalrino.fingerlockscreenprank.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    /**
     * Set from the constructor argument, apart from the Context given to each onReceive call.
     */
    Context context;

    public NetworkChangeReceiver(Context context) {
        super();
        this.context = context;
    }


    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

}
