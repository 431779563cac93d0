// A plain stand-in for Google Fit (SessionsApi), which no registry here serves, with only the
// members the app calls. The real call returns a PendingResult the app does not wait for.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.fitness.request.SessionInsertRequest;

public interface SessionsApi {
	void insertSession(GoogleApiClient client, SessionInsertRequest request);
}
