/*
 * Shows each FavoriteItem as a two-line row of name and number, reading from the list that the
 * fragment passes in and later refills. After each refill the fragment calls
 * setFirstFrequentListItemPosition. Binding then gives every row from that position to the end the
 * frequent background, and every other row the default one. Each bound row is tagged with its
 * position so a tap can be mapped back to the list.
 */
package com.lge.wearcontacts.favorite;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.wearable.view.WearableListView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lge.wearcontacts.R;
import com.lge.wearcontacts.data.FavoriteItem;

import java.util.ArrayList;

public class FavoriteListAdapter extends WearableListView.Adapter {

    private final int INVALID_POSITION = -1;

    private final LayoutInflater mInflater;

    private ArrayList<FavoriteItem> mFavoriteList;
    /**
     * Stays INVALID_POSITION until setFirstFrequentListItemPosition finds a flagged item; while it
     * does, every row keeps the default background.
     */
    private int mFirstFrequentPos = INVALID_POSITION;

    private Context mContext;
    private View mListItemView;
    /**
     * Taken from the most recently inflated row and used as the default for rows before the
     * frequent section.
     */
    private Drawable mDefaultBackground;

    static public class ListItemViewHolder extends WearableListView.ViewHolder {
        private TextView mNameView;
        private TextView mNumberView;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.first_line_text);
            mNumberView = (TextView) itemView.findViewById(R.id.second_line_text);
        }
    }

    public FavoriteListAdapter(Context context, ArrayList<FavoriteItem> list) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mFavoriteList = list;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mListItemView = mInflater.inflate(R.layout.favorite_list_item, null);
        mDefaultBackground = mListItemView.getBackground();
        return new ListItemViewHolder(mListItemView);
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        if (mFavoriteList.size() == 0) {
            // With an empty list there is no item to read, so binding is skipped.
            return;
        }

        onBindListItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mFavoriteList.size();
    }

    /**
     * Records the index of the first item flagged first-frequent, and stops at the first match;
     * with none flagged it records INVALID_POSITION.
     */
    public void setFirstFrequentListItemPosition() {
        // Reset first, so a refill with no flagged item clears the old position.
        mFirstFrequentPos = INVALID_POSITION;
        for (int i = 0; i < mFavoriteList.size(); i++) {
            FavoriteItem favoriteItem = mFavoriteList.get(i);
            if (favoriteItem.isFirstFrequent()) {
                mFirstFrequentPos = i;
                break;
            }
        }
    }

    // Items from the first frequent contact onward get the frequent background
    private void onBindListItemViewHolder(WearableListView.ViewHolder holder, int position) {
        ListItemViewHolder listItemViewHolder = (ListItemViewHolder)holder;
        fillContentsOfFavoriteItem(position, listItemViewHolder);
        // The background is set on every bind, including the default, because a recycled row may
        // still carry the frequent color from another position.
        Drawable background = mDefaultBackground;

        // Example: with five items and item 2 the first flagged, rows 2, 3 and 4 get the frequent
        // color and rows 0 and 1 the default, whether or not rows 3 and 4 are flagged.
        if (mFirstFrequentPos != INVALID_POSITION && position >= mFirstFrequentPos) {
            background = new ColorDrawable(mContext.getResources().getColor(
                    R.color.frequent_list_item_background));
        }

        listItemViewHolder.itemView.setBackground(background);
        // FavoriteFragment.onClick reads this tag to find the tapped item in the shared list.
        listItemViewHolder.itemView.setTag(Integer.valueOf(position));
    }

    private void fillContentsOfFavoriteItem(int position, ListItemViewHolder listItemViewHolder) {
        FavoriteItem favoriteItem = mFavoriteList.get(position);

        TextView nameView = listItemViewHolder.mNameView;
        TextView numberView = listItemViewHolder.mNumberView;

        String favoriteName = favoriteItem.getName();
        String favoriteNumber = favoriteItem.getNumber();
        nameView.setText(favoriteName);
        // The text appearance is applied on each bind to the name line only; the number line keeps
        // its layout style.
        nameView.setTextAppearance(mContext, R.style.list_item_first_line);
        numberView.setText(favoriteNumber);
    }
}
