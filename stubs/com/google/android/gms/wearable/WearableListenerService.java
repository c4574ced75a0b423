package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Play services' WearableListenerService. While it runs (created, not yet destroyed)
 * it is the other device's node of the stand-in data layer, and messages sent to that node reach
 * onMessageReceived.
 */
public abstract class WearableListenerService extends Service {

    private Node mNode;

    @Override
    public void onCreate() {
        super.onCreate();
        mNode = new Node(getClass().getSimpleName());
        Wearable.NodeApi.onServiceChanged(this, true);
    }

    @Override
    public void onDestroy() {
        Wearable.NodeApi.onServiceChanged(this, false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    Node getNode() {
        return mNode;
    }
}
