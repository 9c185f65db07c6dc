package pasca.common.lib.objects;

import java.io.Serializable;

/**
 * One cached response body of an {@link pasca.common.lib.helper.ApiRequest}: the key it is
 * stored under, the body, when it was saved and how long it stays valid.
 */
public class CacheModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String key;
    private String content;
    private long savedAt;
    private long maxAgeSeconds;

    public CacheModel() {
    }

    public CacheModel(String key, String content, long savedAt, long maxAgeSeconds) {
        this.key = key;
        this.content = content;
        this.savedAt = savedAt;
        this.maxAgeSeconds = maxAgeSeconds;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getSavedAt() {
        return savedAt;
    }

    public void setSavedAt(long savedAt) {
        this.savedAt = savedAt;
    }

    public long getMaxAgeSeconds() {
        return maxAgeSeconds;
    }

    public void setMaxAgeSeconds(long maxAgeSeconds) {
        this.maxAgeSeconds = maxAgeSeconds;
    }

    /** True while the copy is younger than its maximum age (a max age of 0 or less never expires). */
    public boolean isValid() {
        if (content == null) return false;
        if (maxAgeSeconds <= 0) return true;
        return System.currentTimeMillis() - savedAt < maxAgeSeconds * 1000L;
    }
}
