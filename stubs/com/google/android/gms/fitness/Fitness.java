// A plain stand-in for Google Fit (Fitness), which no registry here serves, with only the members
// the app calls. There is no Fit account here: a session insert and the disabling of Fit are
// written to the log, on a connected client only (as the real client insists).
package com.google.android.gms.fitness;

import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.request.SessionInsertRequest;

public final class Fitness {
	private static final String TAG = "Fitness";

	public static final Api SESSIONS_API = new Api("Fitness.SESSIONS_API");
	public static final Api CONFIG_API = new Api("Fitness.CONFIG_API");
	public static final Scope SCOPE_ACTIVITY_READ_WRITE = new Scope("https://www.googleapis.com/auth/fitness.activity.write");

	public static final SessionsApi SessionsApi = new SessionsApi() {
		@Override
		public void insertSession(GoogleApiClient client, SessionInsertRequest request) {
			checkConnected(client);
			Log.d(TAG, "insertSession " + request);
		}
	};

	public static final ConfigApi ConfigApi = new ConfigApi() {
		@Override
		public void disableFit(GoogleApiClient client) {
			checkConnected(client);
			Log.d(TAG, "disableFit");
		}
	};

	private Fitness() {
	}

	private static void checkConnected(GoogleApiClient client) {
		if (!client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}
}
