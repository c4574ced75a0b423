/*
 * Shows the call log on the watch as a list, filled from a data item that the paired handheld
 * stores at /call_log. loadCachedList reads that item from the first remote node and posts the
 * decoding to the main thread. Decoding refills the manufacturer info and the call log list, which
 * are the same objects handed to CallLogListAdapter, and then the list is refreshed.
 * requestLatestList asks that node for fresh data through the sync message path. Tapping a row
 * dials the entry, or shows a label for a special number that has no name.
 */
package com.lge.wearcontacts.calllog;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.R;
import com.lge.wearcontacts.data.CallLogItem;
import com.lge.wearcontacts.data.ManufacturerInfo;
import com.lge.wearcontacts.list.WearableListFragment;
import com.lge.wearcontacts.util.GoogleApiClientUtil;
import com.lge.wearcontacts.util.LgSpecialNumber;
import com.lge.wearcontacts.util.PairingUtil;

import java.util.ArrayList;
import java.util.Set;

public class CallLogFragment extends WearableListFragment {

    private static final String TAG = "CallLogFragment";

    public static final String PATH_DATA_ITEM_CALL_LOG = "/call_log";
    /**
     * Returned by getSyncMessagePath for the base list fragment; it differs from the data item
     * path, which is where the stored call log is read.
     */
    private final String PATH_MESSAGE_SYNC_CALL_LOG = "/sync/call_log";

    /**
     * This object and the list below are passed to the adapter in createListAdapter and later
     * refilled in place, never reassigned, so the adapter keeps reading current data.
     */
    private ManufacturerInfo mManufacturerInfo = new ManufacturerInfo();
    private ArrayList<CallLogItem> mCallLogList = new ArrayList<CallLogItem>();

    private CallLogListAdapter mAdapter;

    @Override
    protected int getRootViewResId() {
        return R.layout.call_log_fragment;
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    @Override
    protected int getListViewId() {
        return R.id.call_log_list;
    }

    @Override
    protected WearableListView.Adapter createListAdapter() {
        mAdapter = new CallLogListAdapter(getActivity(), mManufacturerInfo, mCallLogList);
        return mAdapter;
    }

    @Override
    protected int getHeaderTitleResId() {
        return R.string.call_log_list_header_title;
    }

    @Override
    protected String getSyncMessagePath() {
        return PATH_MESSAGE_SYNC_CALL_LOG;
    }

    @Override
    protected boolean isNoContents() {
        // Drives the no-contents text; stays true until a data item has been decoded into the
        // list.
        return mCallLogList.isEmpty();
    }

    @Override
    protected int getNoContentsTextResId() {
        return R.string.no_call_logs_text;
    }

    @Override
    protected void loadCachedList() {
        GoogleApiClientUtil.logDisconnecting(TAG, "loadCachedList()");

        Set<String> nodeIds = PairingUtil.getRemoteNodeIds(mGoogleApiClient);

        // More than one remote node is logged as an error but not rejected; the loop below still
        // uses only one.
        if (nodeIds.size() > 1)
            Log.e(TAG, "loadCachedList() : nodeIds.size() = " + nodeIds.size());

        // Only the first paired node is used.
        for (String id : nodeIds) {
            Uri uri = PairingUtil.getUriForDataItem(id, PATH_DATA_ITEM_CALL_LOG);
            // await() blocks the calling thread until the data layer returns the item.
            DataApi.DataItemResult result = Wearable.DataApi.getDataItem(mGoogleApiClient, uri)
                    .await();

            if (result.getStatus().isSuccess()) {
                final DataItem dataItem = result.getDataItem();
                if (dataItem != null) {
                    // The list is shared with the adapter, so it changes on the main thread only.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setCallLogListFromDataItem(dataItem);
                            updateList();
                        }
                    });
                }
            }

            // Stops after the first node whether or not it held a call log item, so a second node
            // is never tried.
            break;
        }
    }

    @Override
    protected void requestLatestList() {
        GoogleApiClientUtil.logDisconnecting(TAG, "requestLatestList()");

        Set<String> nodeIds = PairingUtil.getRemoteNodeIds(mGoogleApiClient);

        if (nodeIds.size() > 1)
            Log.e(TAG, "requestLatestList() : nodeIds.size() = " + nodeIds.size());

        // As in loadCachedList, only the first node in the set gets the sync request; with no
        // nodes nothing is sent.
        for (String id : nodeIds) {
            requestSyncToHandheldApp(id);
            break;
        }
    }

    public void setCallLogListFromDataItem(DataItem dataItem) {
        Log.d(TAG, "setCallLogListFromDataItem()");

        // The bytes must hold a ManufacturerInfo parcel followed by a typed list of CallLogItem,
        // in that order; reading them in another order would misparse everything after.
        byte[] bytes = dataItem.getData();
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);

        ManufacturerInfo manufacturerInfo = ManufacturerInfo.CREATOR.createFromParcel(parcel);
        // Only the name is copied into the existing object, because the adapter holds that
        // instance rather than the freshly decoded one.
        mManufacturerInfo.setName(manufacturerInfo.getName());

        // readTypedList refills mCallLogList in place, so the adapter's reference shows the new
        // rows once updateList runs.
        parcel.readTypedList(mCallLogList, CallLogItem.CREATOR);
        parcel.recycle();
    }

    @Override
    public void onClick(WearableListView.ViewHolder holder) {
        // The tag is the adapter position stored by onBindViewHolder.
        Integer position = (Integer) holder.itemView.getTag();
        CallLogItem callLog = mCallLogList.get(position);

        String number = callLog.getNumber();
        String name = callLog.getName();

        // Special numbers are not dialed; their label is shown as a toast instead.
        if (isLgSpecialNumber(number, name)) {
            Context applicationContext = getActivity().getApplicationContext();
            String toastText = mAdapter.convertNumberToLgSpecialName(number);
            Toast.makeText(applicationContext, toastText, Toast.LENGTH_SHORT).show();
        } else {
            mOutgoingCaller.startOutgoingCallActivity(number, name);
        }
    }

    /**
     * Example: an entry with an empty name whose number LgSpecialNumber recognises, with
     * manufacturer name equal to LGE_MANUFACTURER_NAME, returns true; the same number with a saved
     * name, or from another manufacturer, returns false and is dialed.
     */
    private boolean isLgSpecialNumber(String number, String name) {
        boolean isLgSpecialNumber = false;
        if (TextUtils.isEmpty(name)) {
            String manufacturerName = mManufacturerInfo.getName();
            if (CallLogListAdapter.LGE_MANUFACTURER_NAME.equals(manufacturerName)
                    && LgSpecialNumber.isLgSpecialNumber(number)) {
                isLgSpecialNumber = true;
            }
        }
        return isLgSpecialNumber;
    }
}
