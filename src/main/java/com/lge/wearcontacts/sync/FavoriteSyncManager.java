/*
 * Builds the list sent to the watch as favorites: starred phone rows first, then up to ten
 * unstarred rows contacted within the last thirty days. The entry at the boundary between the two
 * groups is flagged. syncFavorite queries in the background, then parcels the list and publishes
 * it at the favorite path in onPostExecute. Both queries run on phone data rows, so a contact with
 * several numbers yields several items.
 */
package com.lge.wearcontacts.sync;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.os.AsyncTask;
import android.os.Parcel;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.Wearable;
import com.lge.wearcontacts.data.FavoriteItem;

import java.util.ArrayList;

public class FavoriteSyncManager {

	public static final String PATH_MESSAGE_SYNC_FAVORITE = "/sync/favorite";

	private Context mContext;
	private GoogleApiClient mGoogleApiClient;

	private final String PATH_DATA_ITEM_FAVORITE = "/favorite";
	/**
	 * The INDEX_* constants below are positions in this array.
	 */
	private final String[] mProjection = {
			Phone.DISPLAY_NAME_PRIMARY,
			Phone.NUMBER };

	private final int INDEX_DISPLAY_NAME_PRIMARY = 0;
	private final int INDEX_NUMBER = 1;

	/**
	 * The product is 2,592,000,000, which exceeds the int maximum of 2,147,483,647. Casting the
	 * first factor makes the multiplication long, so it does not overflow.
	 */
	private final long THIRTY_DAYS_MS = (long) 30 * 24 * 60 * 60 * 1000;
	private final int MAX_NUM_FREQUENT_CONTACTS = 10;

	public FavoriteSyncManager(Context context, GoogleApiClient googleApiClient) {
		mContext = context;
		mGoogleApiClient = googleApiClient;
	}

	public void syncFavorite() {
		new AsyncTask<Void, Void, Void>() {

			private ArrayList<FavoriteItem> mFavoriteList;

			@Override
			protected Void doInBackground(Void... params) {
				mFavoriteList = getFavoriteInContactDb();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				sendFavoritesToWearContacts(mFavoriteList);
			}

		}.execute();
	}

	/**
	 * The favorite cursor is placed first so its row count marks where frequent rows begin.
	 * Closing the MergeCursor also closes both underlying cursors.
	 */
	private ArrayList<FavoriteItem> getFavoriteInContactDb() {
		final ArrayList<FavoriteItem> favoriteList = new ArrayList<FavoriteItem>();

		final Cursor favoriteCursor = queryFavoriteContact();
		final Cursor frequentCursor = queryFrequentContact();

		final MergeCursor mergedCursor = new MergeCursor(new Cursor[] {
				favoriteCursor, frequentCursor });

		// With three favorites, merged rows 0 to 2 are starred and row 3 gets the first-frequent
		// flag. With no favorites, row 0 is flagged. With no frequent rows, no item is flagged.
		final int numFavorite = favoriteCursor.getCount();

		for (int contactCount=0; mergedCursor.moveToNext(); contactCount++) {
			fillFavoriteList(favoriteList, mergedCursor, numFavorite, contactCount);
		}
		mergedCursor.close();
		return favoriteList;
	}

	private Cursor queryFavoriteContact() {
		return mContext.getContentResolver().query(Phone.CONTENT_URI, mProjection, getFavoriteSelection(), null, getFavoriteSortOrder());
	}

	private Cursor queryFrequentContact() {
		// The limit clause is appended to the sort order argument
		return mContext.getContentResolver().query(Phone.CONTENT_URI, mProjection, getFrequentSelection(), null, getFrequentSortOrder() + " " + getFrequentLimitClause());
	}


	private void fillFavoriteList(ArrayList<FavoriteItem> favoriteList, MergeCursor mergedCursor, int numFavorite, int contactCount) {
		final String name = mergedCursor.getString(INDEX_DISPLAY_NAME_PRIMARY);
		final String number = mergedCursor.getString(INDEX_NUMBER);
		// Frequent rows follow the favorites, so the first one sits at index numFavorite
		final boolean isFirstFrequent = (numFavorite == contactCount);
		final FavoriteItem favoriteItem = createFavoriteItem(name, number, isFirstFrequent);
		favoriteList.add(favoriteItem);
	}

	private String getFavoriteSelection() {
		final StringBuilder selection = new StringBuilder();
		// Selects only starred rows.
		selection.append(Phone.STARRED + "!= 0");
		return selection.toString();
	}

	private String getFavoriteSortOrder() {
		// Every selected row is starred, so the order in effect is the alternative sort key.
		return Phone.STARRED + " DESC, " + Phone.SORT_KEY_ALTERNATIVE;
	}

	private String getFrequentSelection() {
		// The threshold is recomputed on each sync. A row qualifies when it was last contacted
		// after now minus 2,592,000,000 ms, and it has at least one contact.
		final long thresholdTime = System.currentTimeMillis() - THIRTY_DAYS_MS;

		final String withinThirtyDaysClause = " AND " + Phone.LAST_TIME_CONTACTED + ">" + thresholdTime;
		// STARRED = 0 keeps starred rows out of this query, so the two cursors never contain the
		// same row.
		final String selection = Phone.TIMES_CONTACTED + "!= 0 AND " + Phone.STARRED + "= 0" + withinThirtyDaysClause;

		return selection;
	}

	private String getFrequentSortOrder() {
		// Most contacted first, with ties ordered by the primary sort key, so the limit keeps the
		// top ten.
		return Phone.TIMES_CONTACTED + " DESC, " + 	Phone.SORT_KEY_PRIMARY;
	}

	private String getFrequentLimitClause() {
		// Appended after the sort order, this yields an ORDER BY clause ending in "limit 10".
		return "limit " + MAX_NUM_FREQUENT_CONTACTS;
	}

	private FavoriteItem createFavoriteItem(String name, String number, boolean isFirstFrequent) {
		final FavoriteItem favoriteItem = new FavoriteItem();
		favoriteItem.setName(name);
		favoriteItem.setNumber(number);
		favoriteItem.setIsFirstFrequent(isFirstFrequent);
		return favoriteItem;
	}

	private void sendFavoritesToWearContacts(ArrayList<FavoriteItem> favoriteList) {
		final byte[] rawFavorites = convertFavoritesToRawData(favoriteList);
		final PutDataRequest putDataRequest = PutDataRequest.create(PATH_DATA_ITEM_FAVORITE);
		putDataRequest.setData(rawFavorites);
		Wearable.DataApi.putDataItem(mGoogleApiClient, putDataRequest);
	}

	/**
	 * Only the list is written, with no manufacturer header, so a reader unparcels a typed list
	 * from position 0.
	 */
	private byte[] convertFavoritesToRawData(ArrayList<FavoriteItem> favoriteList) {
		final Parcel parcel = Parcel.obtain();
		parcel.writeTypedList(favoriteList);
		parcel.setDataPosition(0);
		final byte[] rawFavorites = parcel.marshall();
		parcel.recycle();
		return rawFavorites;
	}

}
