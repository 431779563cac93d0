/*
 * Sells one "premium" in-app product through the Google Play In-app Billing service, API version
 * 3, and reports the purchase to Answers and Facebook analytics. onCreate binds the billing
 * service, and the connection callbacks set and clear billingService. The buy button calls
 * startPurchase, which launches the Play purchase flow, and onActivityResult receives its result
 * under request code 1001. A completed or already-owned purchase goes through onPurchaseComplete,
 * which marks premium in PremiumManager and leaves the screen. onViewCreated shows one of three
 * info items depending on catalog state.
 */
package com.tortevex.common.ui.premium;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.tortevex.common.data.ExerciseSet;
import com.tortevex.common.ui.sets.MainActivity;
import com.tortevex.common.util.PremiumManager;
import com.tortevex.exercises.ExerciseSetProvider;
import com.nexample.martinmazanec.foamrollercoachapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class PremiumFragment extends Fragment {
    IInAppBillingService billingService;
    /**
     * billingService stays null until the connection is made and becomes null again after a
     * disconnect, and startPurchase checks for this before calling it.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            billingService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            billingService = IInAppBillingService.Stub.asInterface(service);
        }
    };
    private PremiumManager premiumManager;
    private com.tortevex.common.data.ExerciseSetProvider catalog;

    /**
     * Looks up the bought SKU's details to get its price, currency and title, then logs the
     * purchase to both analytics services. A non-zero response code skips logging, and any
     * exception is printed and ends it.
     */
    private void logPurchaseFromSku(String sku) {
        try {
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add(sku);
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetails = billingService.getSkuDetails(3, getContext().getPackageName(), "inapp", querySkus);
            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                // Only one SKU was queried, so the first DETAILS_LIST entry holds its details.
                String detailsJson = responseList.get(0);

                JSONObject obj = new JSONObject(detailsJson);
                long priceMicros = obj.getLong("price_amount_micros");
                // Prices arrive in micros, millionths of the currency unit, so 1990000 micros
                // becomes 1.99.
                BigDecimal price = BigDecimal.valueOf(priceMicros).divide(BigDecimal.valueOf(1000000));
                String currencyCode = obj.getString("price_currency_code");
                String title = obj.getString("title");
                String productId = obj.getString("productId");

                Currency currency = Currency.getInstance(currencyCode);
                logAnswersPurchase(price, currency, title, productId);
                logFacebookPurchase(price, currency, productId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logFacebookPurchase(BigDecimal price, Currency currency, String productId) {
        AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, productId);
        logger.logPurchase(price, currency, params);
    }

    private void logAnswersPurchase(BigDecimal price, Currency currency, String title, String productId) {
        PurchaseEvent purchase = new PurchaseEvent();
        purchase.putItemPrice(price);
        purchase.putCurrency(currency);
        purchase.putItemName(title);
        purchase.putItemId(productId);
        purchase.putSuccess(true);
        Answers.getInstance().logPurchase(purchase);
    }

    /**
     * Returns true as soon as any set reports isReversed, and false for an empty catalog.
     */
    private boolean hasUnlockedSets() {
        for (ExerciseSet set : catalog.getSets()) {
            if (set.isReversed()) return true;
        }
        return false;
    }

    private boolean hasForeverPurchase() {
        return catalog.isCompleted();
    }

    /**
     * Sets premium first. It then switches MainActivity to its dashboard, or, in any other host
     * activity, returns RESULT_OK and finishes it.
     */
    private void onPurchaseComplete() {
        premiumManager.setPremium(true);
        Toast.makeText(getContext(), R.string.premium_thank, Toast.LENGTH_SHORT).show();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showDashboard();
        } else {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    private void startPurchase() {
        if (billingService != null) {
            try {
                // Asks for a buy intent for the "premium" SKU of type "inapp". A response code of
                // 0 means the purchase screen can be launched.
                Bundle buyIntentBundle = billingService.getBuyIntent(3, getContext().getPackageName(), "premium", "inapp", null);
                int responseCode = buyIntentBundle.getInt("RESPONSE_CODE");
                if (responseCode == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    // Request code 1001 must match the check in onActivityResult, which is where
                    // the outcome arrives.
                    startIntentSenderForResult(pendingIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0, null);
                } else if (responseCode == 7) {
                    // Item already owned
                    onPurchaseComplete();
                } else {
                    // Any other code is reported to the user and sent to Crashlytics together with
                    // the full response bundle.
                    Toast.makeText(getContext(), "In-app Billing not available", Toast.LENGTH_SHORT).show();
                    Crashlytics.log(buyIntentBundle.toString());
                    Crashlytics.logException(new Exception("InvalidPurchaseResponseException"));
                }
            } catch (RemoteException | IntentSender.SendIntentException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            // Binding is asynchronous, so a tap soon after the fragment is created can arrive
            // before the service is connected.
            Toast.makeText(getContext(), "In-app Billing not ready, please try again",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 1001 counts, so a cancelled flow does nothing here.
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    Log.d("PremiumFragment", "purchased sku:" + sku);
                    // Analytics logging is best effort: a JSON error is only reported, and
                    // onPurchaseComplete still runs below.
                    logPurchaseFromSku(sku);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }

                onPurchaseComplete();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        premiumManager = new PremiumManager(getContext());
        catalog = ExerciseSetProvider.getInstance(getContext());

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        // BIND_AUTO_CREATE starts the Play billing service if needed, and the connection arrives
        // later through serviceConnection.
        getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_premium, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding happens only while billingService is set, so a connection that never
        // completed, or was lost, is not unbound here.
        if (billingService != null) {
            getContext().unbindService(serviceConnection);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Button btnPremium = (Button) view.findViewById(R.id.btn_premium);
        btnPremium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchase();
            }
        });

        View itemUnlock = view.findViewById(R.id.item_unlock);
        View itemChallenges = view.findViewById(R.id.item_challenges);
        View itemForever = view.findViewById(R.id.item_forever);

        // Exactly one of the three items ends up visible. Unlock shows when any set isReversed,
        // challenges shows otherwise when the catalog isCompleted, and forever shows in the
        // remaining case.
        if (hasUnlockedSets()) {
            itemUnlock.setVisibility(View.VISIBLE);
            itemChallenges.setVisibility(View.GONE);
            itemForever.setVisibility(View.GONE);
        } else {
            if (hasForeverPurchase()) {
                itemUnlock.setVisibility(View.GONE);
                itemChallenges.setVisibility(View.VISIBLE);
                itemForever.setVisibility(View.GONE);
            } else {
                itemUnlock.setVisibility(View.GONE);
                itemChallenges.setVisibility(View.GONE);
                itemForever.setVisibility(View.VISIBLE);
            }
        }
    }

}
