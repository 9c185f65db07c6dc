/*
 * Holds one entry of the in-app log, which LogStore saves and reads back as a Gson JSON list and
 * ActivityPascaLog shows as its time, tag and message. The constructor sets only those three text
 * fields.
 */
package com.fenroren.util.log.model;

import java.io.Serializable;

/** One entry of the in-app log: tag, message, when (as text and in ms) and, for API entries, the call. */
public class BeanLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private String tag;
    private String message;
    private String time;
    /**
     * Stays 0 until setTimestampMilis is called, because the constructor does not set it.
     */
    private long timestampMilis;
    /**
     * Null for entries that have no API call attached.
     */
    private BeanLogAPI beanLogAPI;

    public BeanLog(String tag, String message, String time) {
        this.tag = tag;
        this.message = message;
        this.time = time;
    }

    public String getTag() {
        return tag;
    }

    public String getMessage() {
        return message;
    }

    public String getTime() {
        return time;
    }

    public long getTimestampMilis() {
        return timestampMilis;
    }

    public void setTimestampMilis(long timestampMilis) {
        this.timestampMilis = timestampMilis;
    }

    public BeanLogAPI getBeanLogAPI() {
        return beanLogAPI;
    }

    public void setBeanLogAPI(BeanLogAPI beanLogAPI) {
        this.beanLogAPI = beanLogAPI;
    }
}
