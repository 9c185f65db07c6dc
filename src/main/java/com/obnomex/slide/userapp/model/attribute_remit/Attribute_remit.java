/*
 * Wraps an attribute response: Gson puts the result object into a Result and keeps message and
 * status_code beside it.
 */
package com.obnomex.slide.userapp.model.attribute_remit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Attribute_remit
    {
        @SerializedName("result")
        @Expose
        private Result result;
        /**
         * Typed as Object, so Gson builds whatever the JSON holds, such as a String, a Double for
         * numbers, a Boolean, a list or a map, and callers must check the type before casting.
         */
        @SerializedName("message")
        @Expose
        private Object message;
        /**
         * This is an Integer, not an int, so an absent status_code gives null and unboxing it
         * throws NullPointerException.
         */
        @SerializedName("status_code")
        @Expose
        private Integer statusCode;

        public Object getMessage()
        {
            return message;
        }

        public void setMessage(Object message)
        {
            this.message = message;
        }

        public Result getResult()
        {
            return result;
        }

        public void setResult(Result result)
        {
            this.result = result;
        }

        public Integer getStatusCode()
        {
            return statusCode;
        }

        public void setStatusCode(Integer statusCode)
        {
            this.statusCode = statusCode;
        }

    }
