// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments): takes no payment, no network.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The proof of a completed payment, as JSON.
 */
public class PaymentConfirmation implements Parcelable {
	private final String json;

	PaymentConfirmation(JSONObject json) {
		this.json = json.toString();
	}

	private PaymentConfirmation(String json) {
		this.json = json;
	}

	/**
	 * Returns the confirmation as a new JSON object.
	 */
	public JSONObject toJSONObject() {
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(json);
	}

	public static final Parcelable.Creator<PaymentConfirmation> CREATOR = new Parcelable.Creator<PaymentConfirmation>() {
		@Override
		public PaymentConfirmation createFromParcel(Parcel source) {
			return new PaymentConfirmation(source.readString());
		}

		@Override
		public PaymentConfirmation[] newArray(int size) {
			return new PaymentConfirmation[size];
		}
	};
}
