/*
 * Carries the result object of the OTP response: three strings that Gson reads from destination,
 * otp_type and resend_period, which RemitOTP returns through getResult.
 */
package com.obnomex.slide.userapp.model.remittance.OTP;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {
        @SerializedName("destination")
        @Expose
        private String destination;
        @SerializedName("otp_type")
        @Expose
        private String otpType;
        /**
         * Kept as a String because Gson's String adapter takes a JSON number as its text, so 60
         * arrives as "60". Any use of it as a count has to parse it first.
         */
        @SerializedName("resend_period")
        @Expose
        private String resendPeriod;

        public String getDestination() {
            return destination;
        }

        public String getOtpType() {
            return otpType;
        }

        public String getResendPeriod() {
            return resendPeriod;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setOtpType(String otpType) {
            this.otpType = otpType;
        }

        public void setResendPeriod(String resendPeriod) {
            this.resendPeriod = resendPeriod;
        }

}
