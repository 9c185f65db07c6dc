/*
 * Passes a message to the single shared MessageSender for this context.
 */
package com.fenrador.magicviews;

import android.content.Context;

public class MessageHelper {

    public static void send(Context context, String message) {
        MessageSender.getInstance(context).send(message);
    }
}
