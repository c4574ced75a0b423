package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in for Play services' Wearable data layer: what the real one keeps in the Play
 * services app and on the paired device, kept here in this process, one per application. Each
 * running WearableListenerService of the app is the other device's node; any other client is on
 * this device, the local node.
 */
final class Network {

    static final Node LOCAL_NODE = new Node("local");

    private static final Map<Context, Network> sNetworks = new WeakHashMap<Context, Network>();

    final Map<String, WearableListenerService> services =
            new ConcurrentHashMap<String, WearableListenerService>();
    final List<NodeApi.NodeListener> nodeListeners =
            new CopyOnWriteArrayList<NodeApi.NodeListener>();
    final List<DataApi.DataListener> dataListeners =
            new CopyOnWriteArrayList<DataApi.DataListener>();
    final Map<String, byte[]> dataItems = new ConcurrentHashMap<String, byte[]>();

    static synchronized Network of(Context context) {
        Context application = context.getApplicationContext();
        Network network = sNetworks.get(application);
        if (network == null) {
            network = new Network();
            sNetworks.put(application, network);
        }
        return network;
    }

    static Network of(GoogleApiClient client) {
        return of(client.getContext());
    }

    static Node nodeOf(GoogleApiClient client) {
        Context context = client.getContext();
        if (context instanceof WearableListenerService) {
            return ((WearableListenerService) context).getNode();
        }
        return LOCAL_NODE;
    }

    static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
