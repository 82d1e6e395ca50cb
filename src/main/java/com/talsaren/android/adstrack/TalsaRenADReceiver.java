/*
 * Forwards every received broadcast to a new InMobi ad-tracker receiver with the same context and
 * intent, keeping no state between broadcasts.
 */
package com.talsaren.android.adstrack;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver;

public class TalsaRenADReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        IMAdTrackerReceiver inmobireceiver = new IMAdTrackerReceiver();
        inmobireceiver.onReceive(context, intent);
    }
}
