package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' NodeApi. The connected nodes are the app's running
 * WearableListenerServices (other than the asking client's own); NodeListeners hear on the main
 * thread when one starts or stops.
 */
public final class NodeApi {

    public interface NodeListener {
        void onPeerConnected(Node peer);

        void onPeerDisconnected(Node peer);
    }

    public interface GetLocalNodeResult {
        Node getNode();
    }

    public interface GetConnectedNodesResult {
        List<Node> getNodes();
    }

    NodeApi() {}

    public PendingResult<GetLocalNodeResult> getLocalNode(GoogleApiClient client) {
        final Node node = Network.nodeOf(client);
        return new PendingResult<GetLocalNodeResult>(new GetLocalNodeResult() {
            @Override
            public Node getNode() {
                return node;
            }
        });
    }

    public PendingResult<GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        final List<Node> nodes = new ArrayList<Node>();
        String ownId = Network.nodeOf(client).getId();
        for (WearableListenerService service : Network.of(client).services.values()) {
            if (!service.getNode().getId().equals(ownId)) {
                nodes.add(service.getNode());
            }
        }
        return new PendingResult<GetConnectedNodesResult>(new GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }
        });
    }

    /**
     * Unlike Play services, where addListener and removeListener each return a
     * PendingResult<Status>, this stub returns nothing and only changes the Network's shared
     * listener list.
     */
    public void addListener(GoogleApiClient client, NodeListener listener) {
        Network.of(client).nodeListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, NodeListener listener) {
        Network.of(client).nodeListeners.remove(listener);
    }

    void onServiceChanged(final WearableListenerService service, final boolean started) {
        Network network = Network.of(service);
        if (started) {
            network.services.put(service.getNode().getId(), service);
        } else {
            network.services.remove(service.getNode().getId());
        }
        for (final NodeListener listener : network.nodeListeners) {
            Network.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (started) {
                        listener.onPeerConnected(service.getNode());
                    } else {
                        listener.onPeerDisconnected(service.getNode());
                    }
                }
            });
        }
    }
}
