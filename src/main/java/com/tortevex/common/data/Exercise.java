package com.tortevex.common.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Identity is exerciseId alone: equals and hashCode ignore every other field. Two copies with
 * different durations still compare equal and collapse in sets.
 */
public class Exercise implements Parcelable, Serializable {
	
	public int exerciseId;
	public int nameResId;
	public String name;
	public int duration;
	public int weight;
	public int category;
	public int restSeconds;
	public int extra;
	public boolean timed;
	public int repetitions;
	public int mediaId;
	public int intensity;
	public boolean bilateral;

	public Exercise() {
	}

	public Exercise(int nameResId, int duration, int repetitions, boolean bilateral) {
		this.nameResId = nameResId;
		this.duration = duration;
		this.repetitions = repetitions;
		this.bilateral = bilateral;
	}

	public Exercise(int nameResId, int duration, int weight, int category,
	                int restSeconds, int repetitions, boolean timed, int intensity) {
		this.nameResId = nameResId;
		this.duration = duration;
		this.weight = weight;
		this.category = category;
		this.restSeconds = restSeconds;
		this.repetitions = repetitions;
		this.timed = timed;
		this.intensity = intensity;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * An explicit name takes precedence over the string resource.
	 */
	public String getName(Context ctx) {
		return name != null ? name : ctx.getString(nameResId);
	}

	public int getWeight() {
		return weight;
	}
	
	public int getCategory() {
		return this.category;
	}

	public int getRepetitions() {
		return repetitions;
	}

	public boolean isTimed() {
		return timed;
	}

	public int getIntensity() {
		return intensity;
	}

	public boolean isBilateral() {
		return bilateral;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Exercise exercise = (Exercise) o;
		return exerciseId == exercise.exerciseId;

	}

	@Override
	public int hashCode() {
		return exerciseId;
	}

	// Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Booleans travel as one byte
	 * each, so adding or reordering a field means changing both methods together.
	 */
	protected Exercise(Parcel in) {
		this.exerciseId = in.readInt();
		this.nameResId = in.readInt();
		this.name = in.readString();
		this.duration = in.readInt();
		this.weight = in.readInt();
		this.category = in.readInt();
		this.restSeconds = in.readInt();
		this.extra = in.readInt();
		this.repetitions = in.readInt();
		this.timed = in.readByte() != 0;
		this.mediaId = in.readInt();
		this.intensity = in.readInt();
		this.bilateral = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(exerciseId);
		dest.writeInt(nameResId);
		dest.writeString(name);
		dest.writeInt(duration);
		dest.writeInt(weight);
		dest.writeInt(category);
		dest.writeInt(restSeconds);
		dest.writeInt(extra);
		dest.writeInt(repetitions);
		dest.writeByte(timed ? (byte) 1 : 0);
		dest.writeInt(mediaId);
		dest.writeInt(intensity);
		dest.writeByte(bilateral ? (byte) 1 : 0);
	}

	/**
	 * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
	 */
	public static final Creator<Exercise> CREATOR = new Creator<Exercise>() {
		@Override
		public Exercise createFromParcel(Parcel in) {
			return createExercise(in);
		}

		@Override
		public Exercise[] newArray(int size) {
			return createExerciseArray(size);
		}

		public Exercise createExercise(Parcel in) {
			return new Exercise(in);
		}

		public Exercise[] createExerciseArray(int size) {
			return new Exercise[size];
		}
	};
}
