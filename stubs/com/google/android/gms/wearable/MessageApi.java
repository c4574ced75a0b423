package com.google.android.gms.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' MessageApi. A message to a connected node reaches that node's
 * WearableListenerService.onMessageReceived on the main thread; to any other node it fails.
 */
public final class MessageApi {

    /** The status code of a message to a node that is not connected. */
    private static final int TARGET_NODE_NOT_CONNECTED = 4000;

    public interface SendMessageResult {
        Status getStatus();
    }

    MessageApi() {}

    public PendingResult<SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
            String path, byte[] data) {
        final WearableListenerService service = Network.of(client).services.get(nodeId);
        final Status status;
        if (service == null) {
            status = new Status(TARGET_NODE_NOT_CONNECTED);
        } else {
            final MessageEvent messageEvent = new MessageEvent(path, data);
            Network.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    service.onMessageReceived(messageEvent);
                }
            });
            status = Status.SUCCESS;
        }
        return new PendingResult<SendMessageResult>(new SendMessageResult() {
            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
