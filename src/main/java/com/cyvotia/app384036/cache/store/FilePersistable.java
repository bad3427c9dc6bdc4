package com.cyvotia.app384036.cache.store;

import android.content.Context;

import com.cyvotia.app384036.util.HexEncoder;
import com.cyvotia.app384036.util.IoUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends Persistable and combines it with the ability to easily write it out to a file.
 * This abstract class does not provide a definition for the output location, that is left to a particular derivative.
 */
public abstract class FilePersistable extends AbstractPersistable {

    /**
     * This will attempt to load the object's data from the persistence layer
     *
     * @param ctx Context
     * @return true if successfully loaded
     * @throws IOException
     */
    public boolean load(Context ctx) throws IOException {
        // Each line must be key:value, both encoded as save() writes them; a line without a colon
        // throws ArrayIndexOutOfBoundsException.
        InputStream in = null;
        boolean res = true;
        try {
            in = openInput(ctx);
            // A null stream gives false, and restore() is not called.
            if (null == in) {
                res = false;
            } else {
                Map map = new HashMap();
                for (String line : IoUtils.readLines(in)) {
                    String[] pair = line.split(":");
                    String key = HexEncoder.decodeString(pair[0]);
                    String value = HexEncoder.decodeString(pair[1]);
                    map.put(key, value);
                }

                // restore() runs once, after every line has been read.
                this.restore(map);
            }

        } finally {
            // The stream is closed even when parsing throws; the exception still reaches the
            // caller.
            if (null != in)
                in.close();
        }
        return res;
    }

    /**
     * Actually persist the object
     *
     * @return always false
     */
    public boolean save(Context ctx) throws IOException {
        // Always false here; AndroidCachePersistable.persist passes this value through.
        boolean result = false;
        OutputStream out = null;
        try {
            out = openOutput(ctx);
            Map map = toMap();
            for (Object o : map.keySet()) {
                String key = (String) o;
                String value = (String) map.get(key);
                // Entries with null values are left out, so restore() sees those keys as absent.
                if (value != null) {
                    // String.getBytes() uses the platform default charset.
                    out.write(HexEncoder.encodeBytes(key.getBytes()));
                    out.write(":".getBytes());
                    out.write(HexEncoder.encodeBytes(value.getBytes()));
                    out.write("\n".getBytes());
                }
            }
            out.flush();
        } finally {
            if (null != out)
                out.close();
        }
        return result;
    }

    /**
     * Open an OutputStream to the persistence layer
     *
     * @throws FileNotFoundException
     */
    protected abstract OutputStream openOutput(Context ctx) throws FileNotFoundException;

    /**
     * Open an InputStream to the persistence layer
     *
     * @throws FileNotFoundException
     */
    protected abstract InputStream openInput(Context ctx) throws FileNotFoundException;

}
