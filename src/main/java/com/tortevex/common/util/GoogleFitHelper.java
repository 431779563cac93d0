package com.tortevex.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.SessionInsertRequest;

import java.util.concurrent.TimeUnit;

/**
 * Talks to Google Fit through a GoogleApiClient: connects (the listener hears when it is
 * connected), logs a finished workout as a Fit session, disconnects, and disables Fit for the app
 * (connecting first when needed).
 */
public class GoogleFitHelper implements GoogleApiClient.ConnectionCallbacks {

	public interface Listener {
		void onConnected();
	}

	private GoogleApiClient client;
	private Listener listener;
	private boolean disableOnConnect;

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void connect(Activity activity) {
		disableOnConnect = false;
		if (client == null) {
			client = new GoogleApiClient.Builder(activity)
					.addApi(Fitness.SESSIONS_API)
					.addApi(Fitness.CONFIG_API)
					.addScope(Fitness.SCOPE_ACTIVITY_READ_WRITE)
					.addConnectionCallbacks(this)
					.build();
		}
		client.connect();
	}

	public void disconnect(Activity activity) {
		if (client != null) {
			client.disconnect();
		}
	}

	public void disable(Activity activity) {
		if (client != null && client.isConnected()) {
			disableFit();
		} else {
			connect(activity);
			disableOnConnect = true;
		}
	}

	private void disableFit() {
		Fitness.ConfigApi.disableFit(client);
		client.disconnect();
	}

	/**
	 * Logs a session that ends now and lasted the given minutes; call it once connected.
	 */
	public void logWorkout(String title, int minutes, String fitnessActivityType) {
		long endTime = System.currentTimeMillis();
		Session session = new Session.Builder()
				.setName(title)
				.setActivity(fitnessActivityType)
				.setStartTime(endTime - TimeUnit.MINUTES.toMillis(minutes), TimeUnit.MILLISECONDS)
				.setEndTime(endTime, TimeUnit.MILLISECONDS)
				.build();
		Fitness.SessionsApi.insertSession(client, new SessionInsertRequest.Builder().setSession(session).build());
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		Log.d("GoogleFitHelper", "onConnected disable:" + disableOnConnect);
		if (disableOnConnect) {
			disableOnConnect = false;
			disableFit();
		} else if (listener != null) {
			listener.onConnected();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
	}
}
