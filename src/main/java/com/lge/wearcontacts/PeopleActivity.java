/*
 * Hosts the watch's contacts screen: a three-page pager (call log, favorites, dial) when a phone
 * is paired, or a disconnected message when it is not. `onCreate` sets the layout and waits for
 * the stub to inflate. On inflation it creates the fragments, wires up the pager and connects the
 * Wearable client. `onConnected` then checks pairing on a worker thread, registers for data and
 * peer events, and loads both lists. Data-item changes are routed by URI path to the matching
 * fragment. Pairing status lives in `PairingUtil` and is shared with other screens; the activity
 * finishes on stop when the visible view no longer matches that status, and also when the language
 * changes.
 */
package com.lge.wearcontacts;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.DotsPageIndicator;
import android.support.wearable.view.GridViewPager;
import android.support.wearable.view.WatchViewStub;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.calllog.CallLogFragment;
import com.lge.wearcontacts.dial.DialFragment;
import com.lge.wearcontacts.favorite.FavoriteFragment;
import com.lge.wearcontacts.util.GoogleApiClientUtil;
import com.lge.wearcontacts.util.PairingUtil;

import java.util.Locale;

public class PeopleActivity extends Activity implements DataApi.DataListener,
        ConnectionCallbacks, OnConnectionFailedListener, NodeApi.NodeListener {

    private static final String TAG = "PeopleActivity";

    /**
     * Pages kept alive beyond the visible one; with the three pages added below, a count of 2
     * covers every page from any position.
     */
    private final int OFF_SCREEN_PAGE_COUNT = 2;

    private GoogleApiClient mGoogleApiClient;
    private WatchViewStub mWatchViewStub;
    private DialFragment mDialFragment;
    private FavoriteFragment mFavoriteFragment;
    private CallLogFragment mCallLogFragment;
    private TextView mDisconnectedView;
    /**
     * Language at creation time, compared against each configuration change to decide whether to
     * finish.
     */
    private String mCurrentLanguage;
    /**
     * Set by `onPause` and cleared by `onResume`, so lists reload only when coming back from a
     * pause, not on the first resume after `onCreate` (that load comes from `onConnected`).
     */
    private boolean mPausedRightBefore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate()");
        super.onCreate(savedInstanceState);
        mCurrentLanguage = Locale.getDefault().getLanguage();
        setContentView(R.layout.activity_main);
        mDisconnectedView = (TextView) findViewById(R.id.disconnected_view);
        setWatchViewStub();
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume()");
        super.onResume();
        if (mPausedRightBefore) {
            loadLists();
            mPausedRightBefore = false;
        }
    }

    @Override
    protected void onPause() {
        Log.d(TAG, "onPause()");
        super.onPause();
        mPausedRightBefore = true;
    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop()");
        super.onStop();
        // Finishing here means the next launch rebuilds the screen with the view that matches the
        // current pairing state.
        if (shouldRecreate()) {
            finish();
        }
    }

    /**
     * True when the shown view contradicts the pairing status: paired but the disconnected view is
     * visible, or unpaired but the pager stub is visible; false while either view is still null.
     */
    private boolean shouldRecreate() {
        boolean result = false;
        if (mDisconnectedView != null && mWatchViewStub != null) {
            if (PairingUtil.isPairing() && mDisconnectedView.getVisibility() == View.VISIBLE) {
                result = true;
            }
            if (PairingUtil.isPairing() == false && mWatchViewStub.getVisibility() == View.VISIBLE) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected()");
        // Pairing is checked asynchronously, so the listeners and list loads below can run before
        // visibility is updated.
        checkPairing();
        Wearable.DataApi.addListener(mGoogleApiClient, this);
        Wearable.NodeApi.addListener(mGoogleApiClient, this);
        loadLists();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged()");
        super.onConfigurationChanged(newConfig);
        String newLanguage = newConfig.locale.getLanguage();
        // Only the language code is compared, so going from en-US to en-GB keeps the activity,
        // while en to fr finishes it.
        if (mCurrentLanguage.equals(newLanguage) == false) {
            Log.d(TAG, "Language is changed to " + newLanguage
                    + " from " + mCurrentLanguage);
            finish();
        }
    }

    private void loadLists() {
        // The fragments exist only after the stub has inflated, so calls before that are no-ops.
        if (mCallLogFragment == null || mFavoriteFragment == null) {
            return;
        }
        mCallLogFragment.loadList();
        mFavoriteFragment.loadList();
    }

    private void checkPairing() {
        // The status query runs off the UI thread; views are touched only in `onPostExecute`,
        // after the status has been initialised.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                GoogleApiClientUtil.logDisconnecting(TAG, "checkPairing()");
                PairingUtil.initPairingStatus(mGoogleApiClient);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                setVisibilityByPairingStatus();
            }
        }.execute();
    }

    private void setVisibilityByPairingStatus() {
        if (PairingUtil.isPairing()) {
            mDisconnectedView.setVisibility(View.GONE);
            mWatchViewStub.setVisibility(View.VISIBLE);
        } else {
            mDisconnectedView.setVisibility(View.VISIBLE);
            mWatchViewStub.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPeerConnected(Node node) {
        Log.d(TAG, "onPeerConnected: " + node);
        // Only the shared status changes here; the views are not switched until a later pairing
        // check or the `onStop` recreate check.
        PairingUtil.setPairingStatus(true);
    }

    @Override
    public void onPeerDisconnected(Node peer) {
        Log.d(TAG, "onPeerDisconnected: " + peer);
        PairingUtil.setPairingStatus(false);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy()");
        // Listeners are removed and the client disconnected only when it got as far as connecting.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Wearable.DataApi.removeListener(mGoogleApiClient, this);
            Wearable.NodeApi.removeListener(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.e(TAG, "onConnectionSuspended(" + cause + ")");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.e(TAG, "onConnectionFailed: " + result.toString());
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Log.d(TAG, "onDataChanged()");
        // Each changed item is dispatched by its URI path; the buffer is released after the loop
        // so its items stay valid while handled.
        for (DataEvent event : dataEventBuffer) {
            DataItem dataItem = event.getDataItem();
            String path = dataItem.getUri().getPath();
            handleChangedData(dataItem, path);
        }
        dataEventBuffer.release();
    }

    private void connectGoogleApiClient() {
        // An existing client is reused; it is also published through `GoogleApiClientUtil` so
        // other activities, such as the call confirmation screen, send through the same client.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(Wearable.API)
                    .addConnectionCallbacks(this)
                    .build();
        }
        mGoogleApiClient.connect();
        GoogleApiClientUtil.setClient(mGoogleApiClient);
    }

    private void handleChangedData(DataItem dataItem, String path) {
        // Items whose path matches neither fragment are ignored.
        if (CallLogFragment.PATH_DATA_ITEM_CALL_LOG.equals(path)) {
            mCallLogFragment.setCallLogListFromDataItem(dataItem);
            mCallLogFragment.updateList();
        } else if (FavoriteFragment.PATH_DATA_ITEM_FAVORITE.equals(path)) {
            mFavoriteFragment.setFavoriteListFromDataItem(dataItem);
            mFavoriteFragment.updateList();
        }
    }

    private void createFragments() {
        mCallLogFragment = new CallLogFragment();
        mFavoriteFragment = new FavoriteFragment();
        mDialFragment = new DialFragment();
    }

    private void setWatchViewStub() {
        mWatchViewStub = (WatchViewStub) findViewById(R.id.watch_view_stub);
        // All setup waits for inflation because the pager lives inside the layout the stub
        // inflates.
        mWatchViewStub.setOnLayoutInflatedListener(new WatchViewStub.OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(WatchViewStub watchViewStub) {
                Log.d(TAG, "onLayoutInflated()");
                // Fragments must exist before the adapter is built and before the client connects,
                // since `onConnected` and `onDataChanged` use them.
                createFragments();
                GridViewPager pager = (GridViewPager) mWatchViewStub.findViewById(R.id.pager);
                pager.setOffscreenPageCount(OFF_SCREEN_PAGE_COUNT);
                setContactsGridPagerAdapter(pager);
                setDotsPageIndicator(pager);
                connectGoogleApiClient();
            }
        });
    }

    private void setContactsGridPagerAdapter(GridViewPager pager) {
        ContactsGridPagerAdapter pagerAdapter = new ContactsGridPagerAdapter(getFragmentManager());
        // Fragments are passed as call log, favorites, dial.
        pagerAdapter.addFragment(mCallLogFragment, mFavoriteFragment, mDialFragment);
        pager.setAdapter(pagerAdapter);
    }

    private void setDotsPageIndicator(GridViewPager pager) {
        // The indicator is looked up from the activity's root view, not from the inflated stub.
        DotsPageIndicator dotsPageIndicator =
                (DotsPageIndicator) findViewById(R.id.page_indicator);
        dotsPageIndicator.setPager(pager);
    }

}
