/*
 * Bounded back-navigation history. push makes a new current entry and stacks the previous one, and
 * pop makes the most recently stacked entry current again. The current entry and the stack
 * together hold at most capacity entries, and the oldest is dropped once that is reached.
 */
package com.cyvotia.app384036.history;

import java.util.Stack;

public final class NavigationStack {
    private HistoryEntry current;
    private int capacity;
    private final HistoryEntry scratch  = new HistoryEntry();
    private Stack stack;

    public NavigationStack() {
        this.capacity = 10;
        this.stack = new Stack();
    }

    /**
     * With capacity 10, nine stacked entries plus a current one give 10, which is not below 10, so
     * one bottom entry is dropped first. The old current is then stacked, which brings the total
     * back to ten.
     */
    public final HistoryEntry push(String url, String title, int index) {
        // Drop the oldest entries until there is room for the current one
        while (true) {
            int stackedCount = this.stack.size();
            int currentCount = this.current == null ? 0 : 1;
            if (stackedCount + currentCount < this.capacity) {
                break;
            }
            // On a Stack, firstElement is the bottom, oldest entry.
            this.stack.remove(this.stack.firstElement());
        }
        HistoryEntry currentNew = new HistoryEntry();
        currentNew.url = url;
        currentNew.index = index;
        currentNew.title = title;
        if (this.current != null) {
            this.stack.add(this.current);
        }
        this.current = currentNew;
        return currentNew;
    }

    /**
     * Returns null and leaves current unchanged when nothing is stacked. Otherwise the popped
     * entry replaces current, and the previous current is discarded.
     */
    public final HistoryEntry pop() {
        HistoryEntry histEntry = null;
        if (this.stack.size() != 0) {
            this.current = (HistoryEntry) this.stack.pop();
            histEntry = this.current;
        }
        return histEntry;
    }
}
