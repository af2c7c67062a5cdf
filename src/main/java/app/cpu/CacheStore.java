/*
 * get makes the folder and wraps it; getObject and putObject map each key to a file of that name.
 * Both lock on the class, and putObject writes key.tmp then renames it over the entry, so a reader
 * never meets a half-written entry.
 */
package app.cpu;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import timber.log.Timber;

/**
 * One store per name: a folder under the app's files dir holding one Java-serialized object per
 * key. Entries never expire; a missing or unreadable entry reads as null.
 */
public final class CacheStore {
    public final File dir;

    private CacheStore(File dir) {
        this.dir = dir;
    }

    public static CacheStore get(Context context, String name) {
        File dir = new File(context.getFilesDir(), name);
        dir.mkdirs();
        return new CacheStore(dir);
    }

    public Object getObject(String key) {
        File file = new File(dir, key);
        // The lock is the class, so stores of different names also wait for each other.
        synchronized (CacheStore.class) {
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                return in.readObject();
            } catch (Exception e) {
                Timber.e(e);
                return null;
            }
        }
    }

    /**
     * Writes to a temporary file first, so a failed write leaves the previous entry in place. A
     * null value is stored as null.
     */
    public void putObject(String key, Serializable value) {
        File file = new File(dir, key);
        File tmp = new File(dir, key + ".tmp");
        synchronized (CacheStore.class) {
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(value);
            } catch (Exception e) {
                Timber.e(e);
                tmp.delete();
                return;
            }
            // If the rename fails the new value stays in key.tmp and the old entry is unchanged.
            if (!tmp.renameTo(file)) {
                Timber.e("cache write failed: %s", file);
            }
        }
    }
}
