/*
 * Holds an exercise together with its order and priority, and makes the holder parcelable so it
 * can be passed between Android components.
 */
package com.tortevex.common.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ExerciseSlot implements Parcelable {

    private Exercise exercise;
    private int order;
    private int priority;

    /**
     * Fields must be read in exactly the order writeToParcel writes them: the exercise first, then
     * order, then priority.
     */
    private ExerciseSlot(Parcel in) {
        // Exercise's class loader is passed so that the nested parcelable can be rebuilt.
        exercise = in.readParcelable(Exercise.class.getClassLoader());
        order = in.readInt();
        priority = in.readInt();
    }

    public ExerciseSlot(Exercise exercise, int order, int priority) {
        this.exercise = exercise;
        this.order = order;
        this.priority = priority;
    }

    public Exercise getExercise() {
        return exercise;
    }

    /**
     * Only order can change after construction; exercise and priority keep their constructor
     * values.
     */
    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    public int getPriority() {
        return priority;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(exercise, i);
        parcel.writeInt(order);
        parcel.writeInt(priority);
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
