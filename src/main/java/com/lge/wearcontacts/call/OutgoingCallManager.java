/*
 * Decodes a wearable message whose payload is a parcelled PhoneNumber and starts a call to that
 * number from the context it was given.
 */
package com.lge.wearcontacts.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.wearable.MessageEvent;
import com.lge.wearcontacts.data.PhoneNumber;

public class OutgoingCallManager {
	
	public static final String PATH_MESSAGE_START_OUTGOING_CALL = "/startActivity/OutgoingCall";
	
	private Context mContext;
	
	public OutgoingCallManager(Context context) {
		mContext = context;
	}
	
	public void startOutgoingActivity(MessageEvent messageEvent) {
		final PhoneNumber phoneNumber = convertRawDataToPhoneNumber(messageEvent);
		
		String sendNumber = phoneNumber.getNumber();
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_CALL);
		// Uri.fromParts encodes the number as the scheme-specific part, so characters such as '#'
		// are escaped and not read as a fragment.
		intent.setData(Uri.fromParts("tel", sendNumber, null));
		// NEW_TASK is required because the context here is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		mContext.startActivity(intent);
	}
	
	/**
	 * The payload must be bytes produced by marshalling a PhoneNumber parcel. unmarshall leaves
	 * the position at the end, so it is rewound to 0 before createFromParcel reads from the start.
	 */
	private PhoneNumber convertRawDataToPhoneNumber(MessageEvent messageEvent) {
		final byte[] rawPhoneNumber = messageEvent.getData();
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(rawPhoneNumber, 0, rawPhoneNumber.length);
		parcel.setDataPosition(0);
		PhoneNumber phoneNumber = PhoneNumber.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return phoneNumber;
	}

}
