// A plain stand-in for Answers (Crashlytics/Fabric), which no registry here serves: the common base
// of the events, holding their attributes so that Answers can write them to the log.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {
	final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

	@SuppressWarnings("unchecked")
	T put(String key, Object value) {
		attributes.put(key, value);
		return (T) this;
	}

	public T putCustomAttribute(String key, String value) {
		return put(key, value);
	}

	public T putCustomAttribute(String key, Number value) {
		return put(key, value);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + attributes;
	}
}
