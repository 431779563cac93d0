// A plain stand-in for Answers' ContentViewEvent (Crashlytics/Fabric), which no registry here
// serves, with only the members the app calls.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
	public ContentViewEvent putContentName(String contentName) {
		return put("contentName", contentName);
	}

	public ContentViewEvent putContentType(String contentType) {
		return put("contentType", contentType);
	}
}
