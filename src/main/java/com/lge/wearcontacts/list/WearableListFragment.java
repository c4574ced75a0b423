package com.lge.wearcontacts.list;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.wearable.view.WearableListView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.R;
import com.lge.wearcontacts.call.OutgoingCaller;
import com.lge.wearcontacts.util.GoogleApiClientUtil;

/** Super class of fragments which display a {@code android.support.wearable.view.WearableListView}. */
public abstract class WearableListFragment extends Fragment implements WearableListView.ClickListener {
    private static final String TAG = "WearableListFragment";

    protected View mRootView;
    protected GoogleApiClient mGoogleApiClient;
    protected OutgoingCaller mOutgoingCaller;

    protected WearableListView mListView;
    protected TextView mNoContentsView;
    protected TextView mListHeaderView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The client comes from the shared static holder and is null until
        // GoogleApiClientUtil.setClient runs; requestSyncToHandheldApp checks for that.
        mGoogleApiClient = GoogleApiClientUtil.getClient();
        mOutgoingCaller = new OutgoingCaller(getActivity());

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        // The subclass hooks called from here must already work when onCreateView runs.
        mRootView = inflater.inflate(getRootViewResId(), container, false);
        // Must run after inflation, since it looks up the list and header inside mRootView.
        setListView();
        setNoContentsView();
        return mRootView;
    }

    /** Returns a {@code android.support.wearable.view.WearableListView.Adapter}. */
    protected abstract WearableListView.Adapter createListAdapter();

    /** Returns the identifier of the root view. */
    protected abstract int getRootViewResId();

    /** Returns the identifier of the list view. */
    protected abstract int getListViewId();

    /** Returns the identifier of the title of the list header. */
    protected abstract int getHeaderTitleResId();

    /** Returns the message to be displayed when there is no content. */
    protected abstract int getNoContentsTextResId();

    /** Returns the path of the message sent to the handheld app to request a list sync. */
    protected abstract String getSyncMessagePath();

    /** Checks whether there is no content in the list to display. */
    protected abstract boolean isNoContents();

    /** Updates the list view with the latest data. */
    public void updateList() {
        // getActivity() is null once the fragment is detached, which can happen while a background
        // load is still running. The update is then dropped with a log.
        Activity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "updateList() : getActivity() is null!!");
            return;
        }

        // Views may only be touched on the UI thread, and updateList may be called from any
        // thread. mListView must already be set by onCreateView.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.getAdapter().notifyDataSetChanged();
                setVisibilityUiComponents();
            }
        });
    }

    /**
     * Controls the visibility of the list view, list header view, and no contents view according to
     * whether there is no content to display.
     */
    private void setVisibilityUiComponents() {
        if (isNoContents()) {
            mListView.setVisibility(View.GONE);
            mListHeaderView.setVisibility(View.GONE);
            mNoContentsView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mListHeaderView.setVisibility(View.VISIBLE);
            mNoContentsView.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the latest local data, and then requests the latest data from the handheld app to
     * update the list view.
     */
    public void loadList() {
        // Both steps run in order on one background thread. Cached data is loaded before the sync
        // request is sent, so implementations must not touch views directly and should call
        // updateList instead.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                loadCachedList();
                requestLatestList();
                return null;
            }
        }.execute();
    }

    /** Loads local data and then loads it to the list view. */
    protected abstract void loadCachedList();

    /** Requests the latest data from the Handheld app. */
    protected abstract void requestLatestList();

    /** Controls the list view. */
    private void setListView() {
        mListView = (WearableListView) mRootView.findViewById(getListViewId());
        mListView.setAdapter(createListAdapter());
        mListView.setGreedyTouchMode(true);
        mListView.setHasFixedSize(true);
        mListView.setClickListener(this);

        setListHeaderView();
        // Runs after setListHeaderView so the scroll listener has a header to move.
        setHeaderDisableDownScroll();
    }

    /** Controls the list header view. */
    private void setListHeaderView() {
        mListHeaderView = (TextView) mRootView.findViewById(R.id.list_header);
        mListHeaderView.setText(getHeaderTitleResId());
    }

    /**
     * Moves the list header up along with the scrolled list, never shifting it below its
     * original position.
     */
    private void setHeaderDisableDownScroll() {
        mListView.addOnScrollListener(new WearableListView.OnScrollListener() {
            @Override
            public void onAbsoluteScrollChange(int scroll) {
                // Scrolling the list by 30 px gives a translation of -30, moving the header up
                // with it. An overscroll of -10 is clamped to 0, so the header never moves below
                // its place.
                float newTranslation = Math.min(-scroll, 0);
                mListHeaderView.setTranslationY(newTranslation);
            }

            @Override
            public void onScroll(int scroll) {
            }

            @Override
            public void onScrollStateChanged(int scrollState) {
            }

            @Override
            public void onCentralPositionChanged(int centralPosition) {
            }
        });
    }

    /** Controls the no contents view. */
    private void setNoContentsView() {
        mNoContentsView = (TextView) mRootView.findViewById(R.id.no_contents_view);
        mNoContentsView.setText(getNoContentsTextResId());
    }

    /** Sends a message to the Handheld app to request a list sync. */
    protected void requestSyncToHandheldApp(String nodeId) {
        // Without a client no sync request is sent; the connection state is not checked here.
        if (mGoogleApiClient == null) {
            Log.e(TAG, "requestSyncToHandheldApp() : mGoogleApiClient is null!!");
            return;
        }

        // The message carries only the path and a null payload. The result arrives asynchronously,
        // and a failure is only logged, with no retry.
        Wearable.MessageApi.sendMessage(mGoogleApiClient, nodeId, getSyncMessagePath(), null)
                .setResultCallback(new ResultCallback<MessageApi.SendMessageResult>() {
            @Override
            public void onResult(MessageApi.SendMessageResult sendMessageResult) {
                if (!sendMessageResult.getStatus().isSuccess()) {
                    Log.e(TAG, "Failed to send message with status code: "
                            + sendMessageResult.getStatus().getStatusCode());
                }
            }
        });
    }
}
