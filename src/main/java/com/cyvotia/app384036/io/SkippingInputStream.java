package com.cyvotia.app384036.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream wrapper whose skip keeps calling the wrapped stream until the requested count is
 * skipped or a call skips nothing.
 */
public final class SkippingInputStream extends FilterInputStream {
    public SkippingInputStream(InputStream stream) {
        super(stream);
    }

    @Override
    public final long skip(long count) throws IOException {
        long skipped = 0;
        while (skipped < count) {
            long skipAmount = this.in.skip(count - skipped);
            // A zero result ends the loop so it cannot spin at end of input, and the returned
            // total may then be less than count.
            if (skipAmount == 0) {
                break;
            }
            skipped += skipAmount;
        }
        return skipped;
    }
}
