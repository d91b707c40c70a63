/*
 * Handles each broadcast by asking the ConnectivityManager for the active network, and shows a
 * short toast when there is none or it is not connected. A connected network produces no output.
 */
package com.taltavik.jaapsahib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Registered by MainActivity for connectivity changes. While offline it says so in a toast.
 */
public class InternetConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network at all, so both cases count as
        // offline.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            Toast.makeText(context, "No internet", Toast.LENGTH_SHORT).show();
        }
    }
}
