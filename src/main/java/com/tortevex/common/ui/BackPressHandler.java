/*
 * Lets a fragment intercept the back button before its host activity does.
 */
package com.tortevex.common.ui;

public interface BackPressHandler {

    /**
     * Called when the user presses the back button.
     *
     * @return true if it was the handler that consumed the press event, false if the activity should handle it
     */
    boolean consumeBackPress();
}
