// A plain stand-in for the store's in-app billing service, which no registry here serves: there is
// no store to pay, so it always answers unpaid (no purchases owned, buying unavailable).
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class BillingServiceStandIn extends IInAppBillingService.Stub {
	/** BILLING_RESPONSE_RESULT_OK. */
	private static final int RESULT_OK = 0;
	/** BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE: no store here to take a payment. */
	private static final int RESULT_BILLING_UNAVAILABLE = 3;

	/** No details: the store that would price the items is not here. */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		return response(RESULT_BILLING_UNAVAILABLE);
	}

	/** No buy intent: nothing can be paid for here. */
	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) {
		return response(RESULT_BILLING_UNAVAILABLE);
	}

	/** Success with empty lists: nothing is owned. */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		return bundle;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
