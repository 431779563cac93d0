// A plain stand-in for Google Fit (ConfigApi), which no registry here serves, with only the members
// the app calls. The real call returns a PendingResult the app does not wait for.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;

public interface ConfigApi {
	void disableFit(GoogleApiClient client);
}
