/*
 * Binds call log entries to rows of the watch list, each showing a name line, a call type icon and
 * a formatted date. The list and manufacturer info are shared by reference with CallLogFragment,
 * so the adapter only reads them and whatever the fragment has decoded appears on the next bind.
 * When an entry has no name, the row shows its number, or a readable label for special numbers
 * when the manufacturer name equals LGE_MANUFACTURER_NAME. The fragment calls
 * convertNumberToLgSpecialName for its toast, so the toast text matches the row. Missed calls
 * still flagged as new are drawn in bold.
 */
package com.lge.wearcontacts.calllog;

import android.content.Context;
import android.content.res.Resources;
import android.provider.CallLog.Calls;
import android.support.wearable.view.WearableListView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lge.wearcontacts.R;
import com.lge.wearcontacts.data.CallLogItem;
import com.lge.wearcontacts.data.ManufacturerInfo;
import com.lge.wearcontacts.util.LgSpecialNumber;
import com.lge.wearcontacts.util.WatchCallType;

import java.util.ArrayList;

public class CallLogListAdapter extends WearableListView.Adapter {

    /**
     * Compared against the manufacturer name sent with the call log to enable special-number
     * labels; CallLogFragment reads it too.
     */
    public static final String LGE_MANUFACTURER_NAME = "LGE";

    /**
     * Returned by getCallTypeIcon for types without an icon; the row then hides its icon view.
     */
    private final int UNDEFINED_TYPE_ID = -1;

    private Context mContext;
    private final LayoutInflater mInflater;
    private ManufacturerInfo mManufacturerInfo;
    private ArrayList<CallLogItem> mCallLogList;

    /**
     * Looks up the three row views once, so binding does not repeat findViewById.
     */
    public static class ItemViewHolder extends WearableListView.ViewHolder {

        private TextView mNameView;
        private ImageView mTypeView;
        private TextView mDateView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mNameView = (TextView) itemView.findViewById(R.id.first_line_text);
            mTypeView = (ImageView) itemView.findViewById(R.id.call_type_icon);
            mDateView = (TextView) itemView.findViewById(R.id.second_line_text);
        }
    }

    public CallLogListAdapter(Context context, ManufacturerInfo manufacturerInfo, ArrayList<CallLogItem> callLogList) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
        mManufacturerInfo = manufacturerInfo;
        mCallLogList = callLogList;
    }

    @Override
    public WearableListView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so layout attributes on the item's root element are not
        // applied by the inflater.
        return new ItemViewHolder(mInflater.inflate(R.layout.call_log_list_item, null));
    }

    @Override
    public void onBindViewHolder(WearableListView.ViewHolder holder, int position) {
        // Guards against a bind arriving while the shared list is empty, where get would otherwise
        // throw.
        if (mCallLogList.size() == 0)
            return;

        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        TextView nameView = itemHolder.mNameView;
        ImageView typeView = itemHolder.mTypeView;
        TextView dateView = itemHolder.mDateView;

        fillContentsOfCallLogItem(position, nameView, typeView, dateView);
        // The position tag lets CallLogFragment.onClick find the tapped entry.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mCallLogList.size();
    }

    private void fillContentsOfCallLogItem(int position,
            TextView nameView, ImageView typeView, TextView dateView) {

        CallLogItem callLogItem = mCallLogList.get(position);
        String name = callLogItem.getName();
        String number = callLogItem.getNumber();
        int type = callLogItem.getType();
        String formattedDate = callLogItem.getFormattedDate();

        fillNameOfCallLogItem(nameView, name, number);
        // Both styles are set explicitly because rows are recycled: a row that was bold for an
        // earlier missed call must be reset to the normal style.
        setBoldFontIfNewCall(nameView, callLogItem);

        int typeIconResId = getCallTypeIcon(type);
        if (typeIconResId == UNDEFINED_TYPE_ID) {
            typeView.setVisibility(View.GONE);
        } else {
            typeView.setVisibility(View.VISIBLE);
            typeView.setImageResource(typeIconResId);
        }

        dateView.setText(formattedDate);
    }

    private void fillNameOfCallLogItem(TextView nameView, String name, String number) {
        // Example: with an empty name and manufacturer name LGE_MANUFACTURER_NAME, a number equal
        // to LgSpecialNumber.PRIVATE_NUMBER shows the private_num string and any other number
        // shows itself; for another manufacturer the raw number is shown.
        if (TextUtils.isEmpty(name)) {
            String manufacturerName = mManufacturerInfo.getName();
            if (LGE_MANUFACTURER_NAME.equals(manufacturerName)) {
                name = convertNumberToLgSpecialName(number);
            } else {
                name = number;
            }
        }
        nameView.setText(name);
    }

    private void setBoldFontIfNewCall(TextView nameView, CallLogItem callLogItem) {
        int callType = callLogItem.getType();
        // getIsNew is an int flag; only exactly 1 counts as new.
        boolean isNew = callLogItem.getIsNew() == 1;

        if (callType == Calls.MISSED_TYPE && isNew)
            nameView.setTextAppearance(mContext, R.style.list_item_first_line_bold);
        else
            nameView.setTextAppearance(mContext, R.style.list_item_first_line);
    }

    public String convertNumberToLgSpecialName(String number) {
        String convertedNumberName = null;
        Resources resources = mInflater.getContext().getResources();

        // A null or empty number is treated as UNKNOWN_NUMBER, so it gets the unknown label
        // instead of a blank line, and the equals calls below never run on null.
        if (TextUtils.isEmpty(number)) {
            number = LgSpecialNumber.UNKNOWN_NUMBER;
        }

        if (number.equals(LgSpecialNumber.UNKNOWN_NUMBER)
                || number.equals(LgSpecialNumber.EMPTY_NUMBER)) {

            convertedNumberName = resources.getString(R.string.unknown);
        } else if (number.equals(LgSpecialNumber.PRIVATE_NUMBER)) {
            convertedNumberName = resources.getString(R.string.private_num);
        } else if (number.equals(LgSpecialNumber.PAYPHONE_NUMBER)) {
            convertedNumberName = resources.getString(R.string.payphone);
        } else if (number.equals(LgSpecialNumber.CBS_NUMBER)) {
            convertedNumberName = resources.getString(R.string.broadcast_msg);
        } else {
            // Numbers that match no special constant are returned unchanged, so callers get the
            // number itself as the display text.
            convertedNumberName = number;
        }
        return convertedNumberName;
    }

    private int getCallTypeIcon(int callType) {
        int iconId = UNDEFINED_TYPE_ID;

        // Platform call types and the watch-only WatchCallType values share one switch; an unknown
        // type falls to default and keeps UNDEFINED_TYPE_ID.
        switch (callType) {
        case Calls.INCOMING_TYPE:
            iconId = R.drawable.ic_call_incoming;
            break;
        case Calls.OUTGOING_TYPE:
            iconId = R.drawable.ic_call_outgoing;
            break;
        case Calls.MISSED_TYPE:
            iconId = R.drawable.ic_call_missed;
            break;
        case Calls.VOICEMAIL_TYPE:
            iconId = R.drawable.ic_call_vvm;
            break;
        case WatchCallType.SMS_TYPE:
            iconId = R.drawable.ic_call_message_ko;
            break;
        case WatchCallType.REJECT_TYPE:
            iconId = R.drawable.ic_call_reject;
            break;
        case WatchCallType.WAITING_TYPE:
            iconId = R.drawable.ic_call_waiting;
            break;
        default:
            break;
        }

        return iconId;
    }
}
