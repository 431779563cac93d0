// A plain stand-in for Google Fit (Session and its Builder), which no registry here serves, with
// only the members the app calls.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/**
 * Builder gathers name, activity and start and end times in milliseconds; build rejects an unset
 * start or an end before start.
 */
public final class Session {
	private final String name;
	private final String activity;
	private final long startMillis;
	private final long endMillis;

	private Session(Builder builder) {
		name = builder.name;
		activity = builder.activity;
		startMillis = builder.startMillis;
		endMillis = builder.endMillis;
	}

	@Override
	public String toString() {
		return "Session{" + name + ", " + activity + ", " + startMillis + "-" + endMillis + "}";
	}

	public static final class Builder {
		private String name;
		private String activity;
		private long startMillis;
		private long endMillis;

		public Builder setName(String name) {
			this.name = name;
			return this;
		}

		public Builder setActivity(String activity) {
			this.activity = activity;
			return this;
		}

		public Builder setStartTime(long time, TimeUnit unit) {
			startMillis = unit.toMillis(time);
			return this;
		}

		public Builder setEndTime(long time, TimeUnit unit) {
			endMillis = unit.toMillis(time);
			return this;
		}

		public Session build() {
			if (startMillis <= 0 || endMillis < startMillis) {
				throw new IllegalStateException("Start time must be set, and end time not before it");
			}
			return new Session(this);
		}
	}
}
