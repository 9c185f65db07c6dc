// Stand-in for the Paper storage library (io.paperdb), because the registry does not serve it.
// Only what the app's code calls.
package io.paperdb;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A key-value store kept for the life of the process. */
public class Book {
    private final Map<String, Object> mData = new ConcurrentHashMap<>();

    /** Stores the value under the key (a null value removes the key) and returns this book. */
    public <T> Book write(String key, T value) {
        if (value == null) {
            mData.remove(key);
        } else {
            mData.put(key, value);
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T read(String key) {
        return (T) mData.get(key);
    }

    public boolean contains(String key) {
        return mData.containsKey(key);
    }

    public void delete(String key) {
        mData.remove(key);
    }
}
