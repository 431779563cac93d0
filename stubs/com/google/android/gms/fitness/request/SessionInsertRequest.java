// A plain stand-in for Google Fit (SessionInsertRequest and its Builder), which no registry here
// serves, with only the members the app calls.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.Session;

public final class SessionInsertRequest {
	private final Session session;

	private SessionInsertRequest(Session session) {
		this.session = session;
	}

	@Override
	public String toString() {
		return "SessionInsertRequest{" + session + "}";
	}

	public static final class Builder {
		private Session session;

		public Builder setSession(Session session) {
			this.session = session;
			return this;
		}

		public SessionInsertRequest build() {
			if (session == null) {
				throw new IllegalStateException("Must specify a valid session");
			}
			return new SessionInsertRequest(session);
		}
	}
}
