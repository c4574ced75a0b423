/*
 * Keeps data items in the per-client Network, keyed by URI string.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.Collections;

/**
 * Stand-in for Play services' DataApi. putDataItem keeps the bytes under
 * wear://(node of the putting client)/(path) and tells every DataListener on the main thread;
 * getDataItem gives back what was put under a URI, or no item.
 */
public final class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface DataItemResult {
        Status getStatus();

        DataItem getDataItem();
    }

    DataApi() {}

    public void addListener(GoogleApiClient client, DataListener listener) {
        Network.of(client).dataListeners.add(listener);
    }

    public void removeListener(GoogleApiClient client, DataListener listener) {
        Network.of(client).dataListeners.remove(listener);
    }

    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        byte[] data = Network.of(client).dataItems.get(uri.toString());
        return result(data == null ? null : new DataItem(uri, data));
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client,
            PutDataRequest request) {
        Network network = Network.of(client);
        Uri uri = new Uri.Builder().scheme("wear").authority(Network.nodeOf(client).getId())
                .path(request.getPath()).build();
        network.dataItems.put(uri.toString(), request.getData());
        final DataItem dataItem = new DataItem(uri, request.getData());
        // Each put notifies every listener even when the bytes are the same, while the real data
        // layer reports only changed data.
        for (final DataListener listener : network.dataListeners) {
            Network.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChanged(new DataEventBuffer(
                            Collections.singletonList(new DataEvent(dataItem))));
                }
            });
        }
        return result(dataItem);
    }

    private static PendingResult<DataItemResult> result(final DataItem dataItem) {
        return new PendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public Status getStatus() {
                // The status is always success here.
                return Status.SUCCESS;
            }

            @Override
            public DataItem getDataItem() {
                return dataItem;
            }
        });
    }
}
