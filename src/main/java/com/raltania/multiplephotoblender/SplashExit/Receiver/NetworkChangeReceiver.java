/*
 * Calls SecondSplashActivity.loadData for every broadcast it receives, whatever the intent holds.
 * The constructor's context must be that activity, or the cast throws ClassCastException.
 */
package com.raltania.multiplephotoblender.SplashExit.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raltania.multiplephotoblender.SplashExit.activities.SecondSplashActivity;

/** Reloads the splash screen's app lists on every connectivity change. */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final SecondSplashActivity splash;

    public NetworkChangeReceiver(Context context) {
        splash = (SecondSplashActivity) context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        splash.loadData();
    }
}
