// A plain stand-in for Answers' ShareEvent (Crashlytics/Fabric), which no registry here serves,
// with only the members the app calls.
package com.crashlytics.android.answers;

public class ShareEvent extends AnswersEvent<ShareEvent> {
	public ShareEvent putMethod(String method) {
		return put("method", method);
	}

	public ShareEvent putContentName(String contentName) {
		return put("contentName", contentName);
	}

	public ShareEvent putContentType(String contentType) {
		return put("contentType", contentType);
	}
}
