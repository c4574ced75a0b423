/*
 * Runs on the handheld as a wearable listener and routes each incoming message, by its path, to
 * one of three managers: placing an outgoing call, pushing the call log, or pushing the favorites
 * list. It also watches the call log provider and pushes both lists whenever that provider reports
 * a change. A single GoogleApiClient is built and connected in onCreate and shared by the two sync
 * managers. onDestroy unregisters the observer and disconnects that client.
 */
package com.lge.wearcontacts;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.CallLog;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;
import com.lge.wearcontacts.call.OutgoingCallManager;
import com.lge.wearcontacts.sync.CallLogSyncManager;
import com.lge.wearcontacts.sync.FavoriteSyncManager;

public class HandheldContactsListenerService extends WearableListenerService {

	private static final String TAG = "HandheldContactsListenerService";

	private CallLogContentObserver mCallLogObserver;
	private GoogleApiClient mGoogleApiClient;

	private OutgoingCallManager mOutgoingCallManager;
	private CallLogSyncManager mCallLogSyncManager;
	private FavoriteSyncManager mFavoriteSyncManager;

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate()");
		super.onCreate();

		Context context = getApplicationContext();

		// The client must exist before the sync managers are built, because they keep this
		// reference and use it later for putDataItem. connect() is asynchronous, so the client may
		// still be connecting when they receive it.
		connectGoogleApiClient();

		mOutgoingCallManager = new OutgoingCallManager(context);
		mCallLogSyncManager = new CallLogSyncManager(context, mGoogleApiClient);
		mFavoriteSyncManager = new FavoriteSyncManager(context, mGoogleApiClient);

		// new Handler() binds to the looper of the thread running onCreate, so onChange is
		// delivered on that thread.
		mCallLogObserver = new CallLogContentObserver(new Handler());
		// Passing true for descendants makes changes to individual call rows, not only the table
		// URI, trigger the observer.
		getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, mCallLogObserver);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind()");
		return super.onUnbind(intent);
	}
	
	@Override
	public void onRebind(Intent intent) {
		Log.d(TAG, "onRebind()");
		super.onRebind(intent);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
		// The content resolver keeps the observer registered beyond the service's life unless it
		// is removed here.
		getContentResolver().unregisterContentObserver(mCallLogObserver);
		mGoogleApiClient.disconnect();
	}

	private void connectGoogleApiClient() {
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
		mGoogleApiClient.connect();
	}

	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		String path = messageEvent.getPath();
		// Stays empty when the path matches none of the three constants; such a message is ignored
		// and only logged with an empty label.
		String logTag = "";
		
		if (OutgoingCallManager.PATH_MESSAGE_START_OUTGOING_CALL.equals(path)) {
			logTag = "OutGoing Call";
			mOutgoingCallManager.startOutgoingActivity(messageEvent);
		} else if (CallLogSyncManager.PATH_MESSAGE_SYNC_CALL_LOG.equals(path)) {
			logTag = "Sync Call Log";
			mCallLogSyncManager.syncCallLog();
		} else if (FavoriteSyncManager.PATH_MESSAGE_SYNC_FAVORITE.equals(path)) {
			logTag = "Sync Favorites";
			mFavoriteSyncManager.syncFavorite();
		}

		Log.d(TAG, "onMessageReceived() : " + logTag);
	}

	private class CallLogContentObserver extends ContentObserver {

		public CallLogContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			Log.d(TAG, "CallLogContentObserver.onChange()");
			mCallLogSyncManager.syncCallLog();
			mFavoriteSyncManager.syncFavorite();
		}
	}

}
