/*
 * Row model for ExerciseAdapter, where type decides whether categoryId or exercise is read.
 */
package com.tortevex.common.ui.exercises;

import com.tortevex.common.data.Exercise;

public class ListItem {
    static final int TYPE_CATEGORY = 1;
    static final int TYPE_EXERCISE = 2;

    public int type;
    public int categoryId;
    public Exercise exercise;
}
