package com.cyvotia.app384036.cache.store;

import android.content.Context;

import com.cyvotia.app384036.cache.CacheManager;
import com.cyvotia.app384036.cache.Cacheable;
import com.cyvotia.app384036.module.LogModule;
import com.cyvotia.app384036.util.HexEncoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Saves a whole CacheManager as one file, one line per MapSerializable entry: encoded class name |
 * encoded key:value pairs joined by commas. Subclasses choose the directory.
 */
public abstract class CacheStore {

    /**
     * Both reading and writing follow this flag; a file written with one setting cannot be read
     * with the other.
     */
    private boolean gzip = true;
    private String fileName;

    // | Separates class names from properties
    private final String classSeparator = "|";
    // : separates the key from the value of a property
    private final String keyValueSeparator = ":";
    // , separates properties
    private final String pairSeparator = ",";

    public CacheStore(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Load the CacheManager's data from persistent storage
     */
    public final void loadFrom(Context ctx, CacheManager mngr) throws IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException {
        // The manager is emptied first, so a missing, empty or unreadable file leaves it empty or
        // only partly filled.
        mngr.clear();
        File file = new File(getDirectory(ctx).getAbsolutePath() + System.getProperty("file.separator") + fileName);
        // A missing or zero-length file is not an error.
        if (file.exists() && file.length() > 0) {
            InputStream is = null;
            boolean corrupt = false;
            try {
                is = new FileInputStream(file);
                if (gzip) {
                    is = new GZIPInputStream(is);
                }
                InputStreamReader stream = new InputStreamReader(is);
                BufferedReader reader = new BufferedReader(stream);
                String line = reader.readLine();
                final Map attributes = new HashMap();
                // A blank line ends reading, even if more lines follow.
                while (line != null && line.trim().length() > 0) {
                    attributes.clear();
                    // get class name and properties
                    String[] fields = line.split("\\|");
                    String cname = new String(HexEncoder.decode(fields[0]));
                    // Each stored class must have a public no-argument constructor and implement
                    // both MapSerializable and Cacheable.
                    MapSerializable entry = (MapSerializable) Class.forName(cname).newInstance();
                    // get properties
                    String[] properties = fields[1].split("\\,");
                    // break properties down to key/value pairs and populate our attributes map
                    if (properties.length > 0) {
                        for (int i = 0; i < properties.length; i++) {
                            // Parsing relies on the encoded text never containing the separators
                            // |, : or ,.
                            // The limit keeps the empty value of a key written with nothing after
                            // its colon.
                            String[] kvPair = properties[i].split("\\:", -1);
                            attributes.put(new String(HexEncoder.decode(kvPair[0])), new String(HexEncoder.decode(kvPair[1])));
                        }
                        entry.restore(attributes);
                    }

                    mngr.store(((Cacheable) entry).getKey(), (Cacheable) entry);
                    line = reader.readLine();
                }
            } catch (Exception e) {
                // On any failure the file is deleted after the stream is closed, and the exception
                // is rethrown, so the next load starts from nothing.
                corrupt = true;
                throw e;
            } finally {
                if (is != null)
                    is.close();
                if (corrupt) {
                    LogModule.getLogger().warning("Possible cache file corruption, purging cache");
                    file.delete();
                }
            }
        }
    }

    /**
     * Store the CacheManager's data to persistent storage
     *
     * @param ctx Context
     * @throws IOException
     */
    public final synchronized void save(Context ctx, CacheManager mngr) throws IOException {
        OutputStream os = null;
        File original = null;
        File toDelete = null;
        IOException potentialException = null;
        try {
            Set uris = mngr.getKeys();
            String filePath = getDirectory(ctx).getAbsolutePath() + System.getProperty("file.separator") + fileName;
            String tempPath = filePath + "_tmp";
            original = new File(filePath);
            if (original.exists()) {
                // The store file is moved to the temp path, after a leftover temp file is deleted,
                // and kept there until the new file is written.
                toDelete = new File(tempPath);
                if (toDelete.exists() && !toDelete.delete())
                    throw new IOException("Could not delete temp file [" + tempPath + "]");
                if (!original.renameTo(toDelete))
                    throw new IOException("Could not rename store file ["+filePath+"] to temp file ["
                            +tempPath+"]");
            }

            // The stream creates a new store file.
            os = new FileOutputStream(original);
            if (gzip) {
                os = new GZIPOutputStream(os);
            }
            StringBuilder builder = new StringBuilder();
            // Keys are taken first and each value is looked up afterwards; keys whose value is
            // null or not MapSerializable are skipped.
            for (Comparable uri : (Set<Comparable>) uris) {
                Object cached = mngr.get(uri);
                if (cached != null) {
                    if (cached instanceof MapSerializable) {
                        Map map = ((MapSerializable) cached).toMap();
                        Set keys = map.keySet();
                        // write class name
                        builder.append(HexEncoder.encode(cached.getClass().getName().getBytes()));
                        builder.append(classSeparator);
                        // write properties
                        Iterator iterator = keys.iterator();
                        int count = 0;
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // Commas go only between properties, so an entry with one property has
                            // none.
                            if (count > 0)
                                builder.append(pairSeparator);
                            String value = (String) map.get(key);
                            builder.append(HexEncoder.encode(key.getBytes()));
                            builder.append(keyValueSeparator);
                            // A null value is written as the key, a colon and nothing after it.
                            if (value != null) {
                                builder.append(HexEncoder.encode(value.getBytes()));
                            }
                            count++;
                        }
                        // write the properties line
                        os.write(builder.toString().getBytes());
                        // make a new line
                        os.write(System.getProperty("line.separator").getBytes());
                    }
                }
                // The builder is reset for every key, including skipped ones.
                builder.delete(0, builder.length());
            }
            os.flush();
        } catch (IOException e) {
            // The exception is held so the finally block can close and clean up before rethrowing.
            potentialException = e;
            // put the previous store file back from the temp file
            if (toDelete != null && original != null) {
                // The old store file is put back in place of the part written, if the temp copy
                // still exists.
                if (toDelete.exists() && (!original.exists() || original.delete())) {
                    toDelete.renameTo(original);
                }
            }
        } finally {
            if (os != null)
                os.close();
            // The temp file is removed at the end whether or not the save succeeded.
            if (toDelete != null) {
                if (toDelete.exists())
                    toDelete.delete();
            }
            // Rethrown only after the stream is closed and the temp file is removed.
            if (potentialException != null) {
                throw potentialException;
            }
        }
    }

    public abstract File getDirectory(Context ctx);
}
