/*
 * Supplies the favorites screen to the WearableListFragment base class: layout, list view, header,
 * empty text, sync path, adapter and item data. Cached favorites come from a Data API item at
 * /favorite on the first connected phone node. Its bytes hold a parcelled list of FavoriteItem,
 * which is decoded into mFavoriteList, the same list object the adapter holds, before the list is
 * refreshed. Tapping a row looks up its item by the index stored on the row and starts a call with
 * that item's number and name.
 */
package com.lge.wearcontacts.favorite;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.support.wearable.view.WearableListView;
import android.util.Log;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.R;
import com.lge.wearcontacts.data.FavoriteItem;
import com.lge.wearcontacts.list.WearableListFragment;
import com.lge.wearcontacts.util.GoogleApiClientUtil;
import com.lge.wearcontacts.util.PairingUtil;

import java.util.ArrayList;
import java.util.Set;

public class FavoriteFragment extends WearableListFragment {

    private static final String TAG = "FavoriteFragment";

    public static final String PATH_DATA_ITEM_FAVORITE = "/favorite";
    private final String PATH_MESSAGE_SYNC_FAVORITE = "/sync/favorite";

    /**
     * Shared by reference with FavoriteListAdapter, so it has to stay the same object; it is
     * refilled in place rather than replaced.
     */
    private ArrayList<FavoriteItem> mFavoriteList = new ArrayList<FavoriteItem>();
    FavoriteListAdapter mAdapter;

    public void setFavoriteListFromDataItem(DataItem dataItem) {
        Log.d(TAG, "setFavoriteListFromDataItem()");

        byte[] bytes = dataItem.getData();

        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        // Unmarshalling leaves the read position at the end, so it is reset to 0 before reading.
        parcel.setDataPosition(0);

        // readTypedList rewrites the given list in place to match the parcel, so the adapter sees
        // the new items; the parcel is recycled right after and is not used again.
        parcel.readTypedList(mFavoriteList, FavoriteItem.CREATOR);
        parcel.recycle();

        // Must follow the decode, since the frequent-section start depends on the new list;
        // createListAdapter must already have run so mAdapter exists.
        mAdapter.setFirstFrequentListItemPosition();
    }

    @Override
    public void onClick(WearableListView.ViewHolder viewHolder) {
        // The tag is the position the adapter set when it bound this row.
        Integer listItemIndex = (Integer) viewHolder.itemView.getTag();
        FavoriteItem selectedFavoriteItem = mFavoriteList.get(listItemIndex);

        String favoriteNumber = selectedFavoriteItem.getNumber();
        String favoriteName = selectedFavoriteItem.getName();
        mOutgoingCaller.startOutgoingCallActivity(favoriteNumber, favoriteName);
    }

    @Override
    public void onTopEmptyRegionClick() {
    }

    @Override
    protected int getRootViewResId() {
        return R.layout.favorite_fragment;
    }

    @Override
    protected void loadCachedList() {
        GoogleApiClientUtil.logDisconnecting(TAG, "loadCachedList()");

        Set<String> phoneNodeIds = PairingUtil.getRemoteNodeIds(mGoogleApiClient);
        // More than one node is only logged; the loop below still uses just the first.
        if (phoneNodeIds.size() > 1) {
            Log.e(TAG, "loadCachedList() : nodeIds.size() = " + phoneNodeIds.size());
        }

        // Only the first connected node is used
        for(String nodeId : phoneNodeIds) {
            Uri uri = PairingUtil.getUriForDataItem(nodeId, PATH_DATA_ITEM_FAVORITE);
            // await() blocks the calling thread until the Data API returns a result.
            DataApi.DataItemResult result = Wearable.DataApi.getDataItem(mGoogleApiClient, uri).await();
            // A failed status or a missing item leaves the current list as it is.
            if (result.getStatus().isSuccess()) {
                if(result.getDataItem() != null) {
                    final DataItem dataItem = result.getDataItem();
                    // The list is shared with the adapter, so it changes on the main thread only.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setFavoriteListFromDataItem(dataItem);
                            updateList();
                        }
                    });
                }
            }
            // Sits outside the checks, so the loop stops after the first node whatever the result;
            // an empty node set skips the loop entirely.
            break;
        }
    }

    @Override
    protected void requestLatestList() {
        GoogleApiClientUtil.logDisconnecting(TAG, "requestLatestList()");

        Set<String> phoneNodeIds = PairingUtil.getRemoteNodeIds(mGoogleApiClient);
        if (phoneNodeIds.size() > 1) {
            Log.e(TAG, "requestLatestList() : nodeIds.size() = " + phoneNodeIds.size());
        }

        for(String nodeId : phoneNodeIds) {
            // Same first-node rule as loadCachedList: the sync request goes to one node only.
            requestSyncToHandheldApp(nodeId);
            break;
        }
    }

    @Override
    protected int getListViewId() {
        return R.id.favorite_list;
    }

    @Override
    protected WearableListView.Adapter createListAdapter() {
        // The adapter keeps a reference to mFavoriteList, so later decodes reach it without a new
        // adapter.
        mAdapter = new FavoriteListAdapter(getActivity(), mFavoriteList);
        return mAdapter;
    }

    @Override
    protected int getHeaderTitleResId() {
        return R.string.favorite_list_header_title;
    }

    @Override
    protected String getSyncMessagePath() {
        return PATH_MESSAGE_SYNC_FAVORITE;
    }

    @Override
    protected boolean isNoContents() {
        // Drives the base class's empty-state text; it is true until a decode yields at least one
        // entry.
        return mFavoriteList.isEmpty();
    }

    @Override
    protected int getNoContentsTextResId() {
        return R.string.no_favorites_text;
    }
}
