/*
 * Keeps one MessageSender per process, created lazily with double-checked locking on the class;
 * the volatile field makes the built object visible to other threads.
 */
package com.fenrador.magicviews;

import android.content.Context;

import java.util.Hashtable;

public final class MessageSender {
    private static volatile MessageSender instance = null;

    public MessageSender(Context context) {
        new Hashtable<>();
    }

    private MessageSender() {
        new Hashtable<>();
    }

    public static MessageSender getInstance(Context context) {
        if (instance == null) {
            synchronized (MessageSender.class) {
                if (instance == null) {
                    // Only the first caller's context reaches the constructor; later contexts are
                    // ignored.
                    instance = new MessageSender(context);
                }
            }
        }
        return instance;
    }

    public void send(String message) {

    }
}
