// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments): takes no payment, no network.
package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * A payment to ask for: an amount, its currency code and a short description.
 */
public class PayPalPayment implements Parcelable {
	private final BigDecimal amount;
	private final String currencyCode;
	private final String shortDescription;

	public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription) {
		this.amount = amount;
		this.currencyCode = currencyCode;
		this.shortDescription = shortDescription;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(amount);
		dest.writeString(currencyCode);
		dest.writeString(shortDescription);
	}

	public static final Parcelable.Creator<PayPalPayment> CREATOR = new Parcelable.Creator<PayPalPayment>() {
		@Override
		public PayPalPayment createFromParcel(Parcel source) {
			return new PayPalPayment((BigDecimal) source.readSerializable(), source.readString(), source.readString());
		}

		@Override
		public PayPalPayment[] newArray(int size) {
			return new PayPalPayment[size];
		}
	};
}
