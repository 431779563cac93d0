package com.tortevex.common.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.tortevex.exercises.ChallengeRepository;

import java.util.ArrayList;

/**
 * Premium is the in-app purchase "premium". The state is kept in the preferences after a purchase
 * and checked again against the store's billing service, whose owned purchases decide it.
 */
public class PremiumManager {

	public interface Listener {
		void onPremiumChanged(boolean isPremium);
	}

	/** Custom workouts a non-premium user may keep. */
	private static final int FREE_CUSTOM_WORKOUTS = 3;

	private Context context;
	private SharedPreferences preferences;
	private Listener listener;
	private boolean bound;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			IInAppBillingService billingService = IInAppBillingService.Stub.asInterface(service);
			if (billingService != null) {
				try {
					Bundle purchases = billingService.getPurchases(3, context.getPackageName(), "inapp", null);
					if (purchases.getInt("RESPONSE_CODE") == 0) {
						ArrayList<String> skus = purchases.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
						updatePremium(skus != null && skus.contains("premium"));
					}
				} catch (RemoteException e) {
					Log.e("PremiumManager", "getPurchases failed", e);
				}
			}
			unbind();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	public PremiumManager(Context context) {
		this.context = context.getApplicationContext();
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public static int getFreeCustomWorkoutCount() {
		return FREE_CUSTOM_WORKOUTS;
	}

	/**
	 * Challenges show only while the provider has some.
	 */
	public boolean isChallengesEnabled() {
		return ChallengeRepository.getInstance(context).isEnabled();
	}

	public boolean isPremium() {
		return preferences.getBoolean("premium", false);
	}

	public void setPremium(boolean premium) {
		preferences.edit().putBoolean("premium", premium).apply();
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	/**
	 * Asks the store's billing service for the owned purchases; the listener hears of a change.
	 */
	public void checkPremium() {
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		bound = context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public void destroy() {
		listener = null;
		unbind();
	}

	private void updatePremium(boolean premium) {
		if (premium != isPremium()) {
			setPremium(premium);
			if (listener != null)
				listener.onPremiumChanged(premium);
		}
	}

	private void unbind() {
		if (bound) {
			bound = false;
			context.unbindService(serviceConnection);
		}
	}
}
