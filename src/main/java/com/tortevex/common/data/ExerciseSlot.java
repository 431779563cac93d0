/*
 * Holds an exercise together with its duration and get-ready time, and makes the holder
 * parcelable so it can be passed between Android components.
 */
package com.tortevex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseSlot implements Parcelable {

    private Exercise exercise;
    private int duration;
    private int readyTime;

    /**
     * Fields must be read in exactly the order writeToParcel writes them: the exercise first, then
     * duration, then readyTime.
     */
    private ExerciseSlot(Parcel in) {
        // Exercise's class loader is passed so that the nested parcelable can be rebuilt.
        exercise = in.readParcelable(Exercise.class.getClassLoader());
        duration = in.readInt();
        readyTime = in.readInt();
    }

    public ExerciseSlot(Exercise exercise, int duration, int readyTime) {
        this.exercise = exercise;
        this.duration = duration;
        this.readyTime = readyTime;
    }

    public Exercise getExercise() {
        return exercise;
    }

    /**
     * Only duration can change after construction; exercise and readyTime keep their constructor
     * values.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public int getReadyTime() {
        return readyTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(exercise, i);
        parcel.writeInt(duration);
        parcel.writeInt(readyTime);
    }

    /**
     * Android uses this CREATOR to rebuild slots and slot arrays from a Parcel.
     */
    public static final Parcelable.Creator<ExerciseSlot> CREATOR = new Parcelable.Creator<ExerciseSlot>() {

        public ExerciseSlot createFromParcel(Parcel in) {
            return new ExerciseSlot(in);
        }

        public ExerciseSlot[] newArray(int size) {
            return new ExerciseSlot[size];
        }
    };
}
