/*
 * Describes one exercise or rest entry with display, media, category and timing data, and can pass
 * between Android components as a Parcelable or a Serializable. Identity rests only on exerciseId,
 * which BaseExerciseRepository overwrites with each exercise's map key.
 */
package com.tortevex.common.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Exercise implements Parcelable, Serializable {
	
	public int exerciseId;
	public int nameResId;
	public String name;
	public int videoRes;
	public int thumbnailRes;
	public int category;
	public int secondaryCategory;
	public int extra;
	public boolean twoSided;
	public int duration;
	public int mediaId;
	public int intensity;
	public boolean rest;

	public Exercise() {
	}

	/**
	 * Builds a minimal entry that carries the rest flag; the fields not passed stay zero or null.
	 */
	public Exercise(int nameResId, int videoRes, int duration, boolean rest) {
		this.nameResId = nameResId;
		this.videoRes = videoRes;
		this.duration = duration;
		this.rest = rest;
	}

	public Exercise(int nameResId, int videoRes, int thumbnailRes, int category,
	                int secondaryCategory, int duration, boolean twoSided, int intensity) {
		this.nameResId = nameResId;
		this.videoRes = videoRes;
		this.thumbnailRes = thumbnailRes;
		this.category = category;
		this.secondaryCategory = secondaryCategory;
		this.duration = duration;
		this.twoSided = twoSided;
		this.intensity = intensity;
	}

	public int getVideoRes() {
		return videoRes;
	}

	/**
	 * A set name wins over the resource; otherwise nameResId must point to a string resource.
	 */
	public String getName(Context ctx) {
		return name != null ? name : ctx.getString(nameResId);
	}

	public int getThumbnailRes() {
		return thumbnailRes;
	}
	
	public int getCategory() {
		return this.category;
	}

	public int getDuration() {
		return duration;
	}

	public boolean isTwoSided() {
		return twoSided;
	}

	public int getIntensity() {
		return intensity;
	}

	public boolean isRest() {
		return rest;
	}

	/**
	 * Two instances with the same exerciseId are equal even if their other fields differ. The
	 * getClass check keeps subclass instances unequal to plain ones.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		Exercise exercise = (Exercise) o;
		return exerciseId == exercise.exerciseId;

	}

	/**
	 * Matches equals, so hash-based sets and maps key exercises by id alone.
	 */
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
	 * Reads the fields in exactly the order writeToParcel writes them, so changing one without the
	 * other shifts every later field. Booleans travel as a 0 or 1 byte.
	 */
	protected Exercise(Parcel in) {
		this.exerciseId = in.readInt();
		this.nameResId = in.readInt();
		this.name = in.readString();
		this.videoRes = in.readInt();
		this.thumbnailRes = in.readInt();
		this.category = in.readInt();
		this.secondaryCategory = in.readInt();
		this.extra = in.readInt();
		this.duration = in.readInt();
		this.twoSided = in.readByte() != 0;
		this.mediaId = in.readInt();
		this.intensity = in.readInt();
		this.rest = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(exerciseId);
		dest.writeInt(nameResId);
		dest.writeString(name);
		dest.writeInt(videoRes);
		dest.writeInt(thumbnailRes);
		dest.writeInt(category);
		dest.writeInt(secondaryCategory);
		dest.writeInt(extra);
		dest.writeInt(duration);
		dest.writeByte(twoSided ? (byte) 1 : 0);
		dest.writeInt(mediaId);
		dest.writeInt(intensity);
		dest.writeByte(rest ? (byte) 1 : 0);
	}

	/**
	 * Android needs this static CREATOR to rebuild instances from a Parcel; both overrides only
	 * forward to the helpers below.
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
