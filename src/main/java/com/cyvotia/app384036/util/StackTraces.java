package com.cyvotia.app384036.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {

    /**
     * Returns the full printed stack trace of e. e's message is returned only if flushing the
     * writer throws.
     */
    public static final String getStackTraceString(Throwable e) {
        String result = e.getMessage();
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer, true);
        e.printStackTrace(printWriter);
        try {
            printWriter.flush();
            writer.flush();
            result = writer.toString();
        }
        catch (IOException ex) { }
        return result;
    }
}
