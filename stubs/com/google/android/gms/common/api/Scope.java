// A plain stand-in for Google Play services (Scope), which no registry here serves, with only the
// members the app calls: an OAuth scope the client asks for (no consent is needed here).
package com.google.android.gms.common.api;

public final class Scope {
	private final String scopeUri;

	public Scope(String scopeUri) {
		this.scopeUri = scopeUri;
	}

	@Override
	public String toString() {
		return scopeUri;
	}
}
