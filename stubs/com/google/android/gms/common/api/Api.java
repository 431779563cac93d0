// A plain stand-in for Google Play services (Api), which no registry here serves, with only the
// members the app calls: an API a GoogleApiClient is built for.
package com.google.android.gms.common.api;

public final class Api {
	private final String name;

	public Api(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
