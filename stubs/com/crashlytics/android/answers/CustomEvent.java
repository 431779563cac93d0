// A plain stand-in for Answers' CustomEvent (Crashlytics/Fabric), which no registry here serves,
// with only the members the app calls (the name; putCustomAttribute comes from AnswersEvent).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {
	private final String eventName;

	public CustomEvent(String eventName) {
		this.eventName = eventName;
	}

	@Override
	public String toString() {
		return eventName + " " + attributes;
	}
}
