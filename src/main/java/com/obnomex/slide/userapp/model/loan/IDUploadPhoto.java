/*
 * Wraps a response as a message, a status code and a ResultBean holding one ProfileImageUrl, which
 * is read through getResult().getProfile_image_url().
 */
package com.obnomex.slide.userapp.model.loan;

import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

public class IDUploadPhoto {

    private String message;
    private ResultBean result;
    /**
     * A primitive int, so a missing status_code reads as 0 rather than null.
     */
    private int status_code;

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public static class ResultBean {

        /**
         * The only payload field; if result itself is null, callers need a null check before
         * reaching it.
         */
        private ProfileImageUrl profile_image_url;

        public ProfileImageUrl getProfile_image_url() {
            return profile_image_url;
        }

        public void setProfile_image_url(ProfileImageUrl profile_image_url) {
            this.profile_image_url = profile_image_url;
        }


    }
}
