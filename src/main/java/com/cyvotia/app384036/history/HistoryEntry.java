/*
 * History record whose identity rests on its url alone; equality and hashing ignore index and
 * title.
 */
package com.cyvotia.app384036.history;

public final class HistoryEntry {
    public int index;
    public String title;
    public String url;

    @Override
    public final int hashCode() {
        // Hash is the url's hash plus 31, or 31 for a null url, which keeps it consistent with
        // equals.
        return ((this.url == null ? 0 : this.url.hashCode()) + 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        HistoryEntry other = (HistoryEntry) obj;
        // Two entries with null urls count as equal.
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }
        return true;
    }
}
