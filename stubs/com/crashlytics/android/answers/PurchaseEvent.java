// A plain stand-in for Answers' PurchaseEvent (Crashlytics/Fabric), which no registry here serves,
// with only the members the app calls.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class PurchaseEvent extends AnswersEvent<PurchaseEvent> {
	public PurchaseEvent putItemPrice(BigDecimal itemPrice) {
		return put("itemPrice", itemPrice);
	}

	public PurchaseEvent putCurrency(Currency currency) {
		return put("currency", currency);
	}

	public PurchaseEvent putItemName(String itemName) {
		return put("itemName", itemName);
	}

	public PurchaseEvent putItemId(String itemId) {
		return put("itemId", itemId);
	}

	public PurchaseEvent putSuccess(boolean success) {
		return put("success", success);
	}
}
