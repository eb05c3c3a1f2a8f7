/*
 * Turns system connectivity broadcasts into calls on registered listeners. Registration is static:
 * registerReceiver attaches one receiver to the application context, and unregisterReceiver
 * detaches it from that same context. Listeners are kept in a static list apart from the receiver,
 * so they can be added before or after registration. On each broadcast, the current state is read
 * once from NetWorkUtil and then passed to every listener.
 */
package com.android.basiclib.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.android.basiclib.uitls.NetWorkUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens for connectivity changes (registered once by the application) and tells every listener
 * whether the device is connected and over which network type (never null).
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected, NetWorkUtil.NetworkType networkType);
    }

    /**
     * Copy-on-write lets a listener add or remove listeners while a broadcast is being dispatched,
     * because the loop walks a snapshot.
     */
    private static final List<ConnectivityReceiverListener> sListeners = new CopyOnWriteArrayList<>();
    private static ConnectivityReceiver sReceiver;
    /**
     * Remembered so that unregistering calls unregisterReceiver on the same context the receiver
     * was registered with.
     */
    private static Context sRegisteredOn;

    @SuppressWarnings("deprecation")
    public static synchronized void registerReceiver(Context context) {
        Context app = context.getApplicationContext();
        // A repeated call with the same application context does nothing, so the receiver is not
        // registered twice.
        if (sReceiver != null && sRegisteredOn == app) return;
        sReceiver = new ConnectivityReceiver();
        sRegisteredOn = app;
        app.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized void unregisterReceiver(Context context) {
        if (sReceiver == null) return;
        sRegisteredOn.unregisterReceiver(sReceiver);
        sReceiver = null;
        sRegisteredOn = null;
    }

    public static void addListener(ConnectivityReceiverListener listener) {
        // The contains check keeps one listener from being called twice for the same broadcast.
        if (!sListeners.contains(listener)) sListeners.add(listener);
    }

    public static void removeListener(ConnectivityReceiverListener listener) {
        sListeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The state is read once per broadcast, so every listener gets the same pair of values.
        boolean connected = NetWorkUtil.isConnected(context);
        NetWorkUtil.NetworkType type = NetWorkUtil.getNetworkType(context);
        for (ConnectivityReceiverListener listener : sListeners) {
            listener.onNetworkConnectionChanged(connected, type);
        }
    }
}
