/*
 * Reads the newest call log rows in the background, turns each into a CallLogItem with a
 * watch-side call type and a formatted date, and publishes them as one data item. syncCallLog is
 * the only entry point: the provider query runs in doInBackground, and the parcel is built and
 * sent in onPostExecute. The payload carries the device's manufacturer info first, then the list.
 * The manufacturer constant is compared with Build.MANUFACTURER to pick the call type mapping.
 */
package com.lge.wearcontacts.sync;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Parcel;
import android.provider.CallLog.Calls;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.data.CallLogItem;
import com.lge.wearcontacts.data.ManufacturerInfo;
import com.lge.wearcontacts.util.CallTypeConverter;
import com.lge.wearcontacts.util.DateFormatter;

import java.util.ArrayList;

public class CallLogSyncManager {

	public static final String TAG = "CallLogSyncManager";
	public static final String PATH_MESSAGE_SYNC_CALL_LOG = "/sync/call_log";

	private final String LGE_MANUFACTURER_NAME = "LGE";

	private Context mContext;
	private GoogleApiClient mGoogleApiClient;

	private ManufacturerInfo mManufacturerInfo;
	private DateFormatter mDateFormatter;

	private final String PATH_DATA_ITEM_CALL_LOG = "/call_log";
	/**
	 * The INDEX_* constants below are positions in this array, so reorder both together.
	 */
	private final String[] mCallLogProjection = {
			Calls.CACHED_NAME,
			Calls.NUMBER,
			Calls.TYPE,
			Calls.DATE,
			Calls.NEW };

	private final int INDEX_CACHED_NAME = 0;
	private final int INDEX_NUMBER = 1;
	private final int INDEX_TYPE = 2;
	private final int INDEX_DATE = 3;
	private final int INDEX_NEW = 4;

	/**
	 * Caps how many rows are read from the provider.
	 */
	private final int MAX_NUM_DISPLAYING_CALL_LOG = 100;

	public CallLogSyncManager(Context context, GoogleApiClient googleApiClient) {
		mContext = context;
		mGoogleApiClient = googleApiClient;
		mDateFormatter = new DateFormatter(mContext);
		mManufacturerInfo = new ManufacturerInfo();
		mManufacturerInfo.setName(Build.MANUFACTURER);
	}

	public void syncCallLog() {
		// Each call starts a new task. The list lives in the task's own field between
		// doInBackground and onPostExecute, so overlapping syncs do not share it.
		new AsyncTask<Void, Void, Void>() {

			private ArrayList<CallLogItem> mCallLogList;

			@Override
			protected Void doInBackground(Void... params) {
				mCallLogList = getCallLogInCallDb();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				sendCallLogsToWearContacts(mCallLogList);
			}

		}.execute();
	}

	private ArrayList<CallLogItem> getCallLogInCallDb() {
		final ArrayList<CallLogItem> callLogList = new ArrayList<CallLogItem>();

		// DEFAULT_SORT_ORDER is newest first, so the cap below keeps the most recent calls.
		final Cursor cursor = mContext.getContentResolver().query(Calls.CONTENT_URI, mCallLogProjection, null, null, Calls.DEFAULT_SORT_ORDER);

		// The count is checked after moveToNext but before the row is read. With 150 rows, rows 0
		// to 99 are read and the loop breaks when the count reaches 100, giving 100 items.
		for (int numCallLog = 0; cursor.moveToNext(); numCallLog++) {
			if (numCallLog >= MAX_NUM_DISPLAYING_CALL_LOG) {
				break;
			}

			final String cachedName = cursor.getString(INDEX_CACHED_NAME);
			final String number = cursor.getString(INDEX_NUMBER);
			final int oemCallType = cursor.getInt(INDEX_TYPE);
			final long date = cursor.getLong(INDEX_DATE);
			// The NEW flag is passed through as the stored int, not converted to a boolean.
			final int isNew = cursor.getInt(INDEX_NEW);

			final CallLogItem callLogItem = createCallLogItem(cachedName, number, oemCallType, date, isNew);
			callLogList.add(callLogItem);
		}
		cursor.close();

		return callLogList;
	}

	private CallLogItem createCallLogItem(String cachedName, String number, int oemCallType, long date, int isNew) {
		CallLogItem callLogItem = new CallLogItem();
		callLogItem.setName(cachedName);
		callLogItem.setNumber(number);
		callLogItem.setType(convertOemCallTypeToWatchCallType(oemCallType));
		callLogItem.setFormattedDate(mDateFormatter.getFormattedDate(date));
		callLogItem.setIsNew(isNew);
		return callLogItem;
	}

	private void sendCallLogsToWearContacts(ArrayList<CallLogItem> callLogList) {
		// Payload layout: manufacturer info first, followed by the call log list, in one parcel
		final Parcel parcel = Parcel.obtain();
		mManufacturerInfo.writeToParcel(parcel, 0);
		// A reader must unparcel in this same order: ManufacturerInfo first, then the typed list.
		parcel.writeTypedList(callLogList);
		parcel.setDataPosition(0);
		final byte[] rawData = parcel.marshall();
		parcel.recycle();

		// Data items are keyed by path, so each put replaces the previous call log snapshot at
		// this path.
		PutDataRequest putDataRequest = PutDataRequest.create(PATH_DATA_ITEM_CALL_LOG);
		putDataRequest.setData(rawData);
		Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest);
	}

	/**
	 * On devices whose manufacturer equals the constant, the manufacturer-specific converter is
	 * used. All other devices get the native mapping.
	 */
	private int convertOemCallTypeToWatchCallType(int oemCallType) {
		int watchCallType;
		if (LGE_MANUFACTURER_NAME.equals(Build.MANUFACTURER)) {
			watchCallType = CallTypeConverter.convertLgCallTypeToLgBasicType(oemCallType);
		} else {
			watchCallType = CallTypeConverter.convertCallTypeToNative(oemCallType);
		}

		return watchCallType;
	}

}
