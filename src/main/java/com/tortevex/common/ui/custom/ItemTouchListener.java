/*
 * Receives the swipes and drags an ItemTouchHelper reports, by adapter position.
 */
package com.tortevex.common.ui.custom;

public interface ItemTouchListener {
  void onItemSwiped(int position);

  void onItemMoved(int fromPosition, int toPosition);
}
