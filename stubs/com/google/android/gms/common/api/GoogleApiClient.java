// A plain stand-in for Google Play services (GoogleApiClient), which no registry here serves, with
// only the members the app calls. There is no account to sign in to: connect() always succeeds and
// reports onConnected later, on the main thread, as the real client does.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private static final String TAG = "GoogleApiClient";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Api> apis;
	private final List<ConnectionCallbacks> callbacks;
	private boolean connected;

	private final Runnable onConnected = new Runnable() {
		@Override
		public void run() {
			connected = true;
			Log.d(TAG, "connected " + apis);
			for (ConnectionCallbacks c : callbacks) {
				c.onConnected(null);
			}
		}
	};

	private GoogleApiClient(List<Api> apis, List<ConnectionCallbacks> callbacks) {
		this.apis = apis;
		this.callbacks = callbacks;
	}

	public void connect() {
		if (!connected) {
			handler.removeCallbacks(onConnected);
			handler.post(onConnected);
		}
	}

	public void disconnect() {
		handler.removeCallbacks(onConnected);
		if (connected) {
			Log.d(TAG, "disconnected");
		}
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public interface ConnectionCallbacks {
		void onConnected(android.os.Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public static final class Builder {
		private final List<Api> apis = new ArrayList<Api>();
		private final List<ConnectionCallbacks> callbacks = new ArrayList<ConnectionCallbacks>();

		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
			callbacks.add(listener);
			return this;
		}

		public GoogleApiClient build() {
			if (apis.isEmpty()) {
				throw new IllegalStateException("must call addApi() to add at least one API");
			}
			return new GoogleApiClient(apis, callbacks);
		}
	}
}
