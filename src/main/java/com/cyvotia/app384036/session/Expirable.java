package com.cyvotia.app384036.session;

import java.io.IOException;

/**
 * Implemented by objects that carry out a recorded action and tell whether it succeeded.
 */
public interface Expirable {
    boolean execute() throws IOException;
}
