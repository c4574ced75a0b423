package com.lge.wearcontacts.util;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Utility class for pairing-related issues */
public class PairingUtil {
    private static final String TAG = "PairingUtil";
    public static final int MAX_PAIRING_NUMBER = 1;
    public static final boolean SUPPORT_MULTI_DEVICE = false;
    /**
     * Static, so one value is shared by all callers; it stays false until initPairingStatus or
     * setPairingStatus sets it.
     */
    private static boolean sIsPairing;

    /**
     * Unlike the other helpers, this is an instance method, so callers need a PairingUtil object.
     */
    public String getLocalNodeId(GoogleApiClient googleApiClient) {
        NodeApi.GetLocalNodeResult result =
                Wearable.NodeApi.getLocalNode(googleApiClient).await();
        Node node = result.getNode();
        return node.getId();
    }

    /**
     * Never returns null; when no nodes are found it returns an empty set. Using a set also drops
     * duplicate ids.
     */
    public static Set<String> getRemoteNodeIds(GoogleApiClient googleApiClient) {
        HashSet<String> results = new HashSet<>();
        NodeApi.GetConnectedNodesResult result =
                Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
        List<Node> nodeList = result.getNodes();

        // A null node list is treated the same as no nodes, so initPairingStatus marks the device
        // as unpaired.
        if (nodeList == null) {
            Log.e(TAG, "getRemoteNodeIds() : nodeList is null!!");
            return results;
        }

        for (Node node : nodeList) {
            results.add(node.getId());
        }

        if (results.isEmpty()) {
            Log.e(TAG, "getRemoteNodeIds() : There is no Remote Node Id!!");
        }
        return results;
    }

    /** Returns a {@code DataItem} Uri that includes the node ID. */
    public static Uri getUriForDataItem(String nodeId, String path) {
        return new Uri.Builder().scheme("wear").authority(nodeId)
                .path(path).build();
    }

    public static void initPairingStatus(GoogleApiClient googleApiClient) {
        // The call blocks on await().
        Set<String> nodes = getRemoteNodeIds(googleApiClient);
        // Any connected node at all counts as paired.
        if (nodes.isEmpty()) {
            sIsPairing = false;
        } else {
            sIsPairing = true;
        }
        Log.d(TAG, "initPairingStatus() : sIsPairing is " + sIsPairing + ".");
    }

    public static void setPairingStatus(boolean isPairing) {
        sIsPairing = isPairing;
        Log.d(TAG, "setPairingStatus(" + isPairing + ")");
    }

    public static boolean isPairing() {
        return sIsPairing;
    }
}
