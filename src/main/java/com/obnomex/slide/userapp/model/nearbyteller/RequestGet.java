/*
 * Carries a response whose result describes a request and the teller tied to it. It holds the
 * requested amount, fee, total to pay and rate, the teller's identity, contact, location and
 * online state, and the list of services the teller offers. The outer class wraps that ResultBean
 * with a message and an integer status code. Every accessor stores or returns the field as is, so
 * the list and nested objects handed to a setter are the same ones the getter later returns.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

import com.obnomex.slide.userapp.model.profile.MobileNo;
import com.obnomex.slide.userapp.model.profile.PhotoImageUrl;
import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

import java.util.List;

public class RequestGet {

    private String message;
    private ResultBean result;
    /**
     * A plain int, so an unset status reads as 0.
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

    /**
     * A flat bean that mixes the request figures with teller profile data. Numbers such as amount,
     * fee, total_pay, rate, distance, latitude and longitude are all text, so callers must parse
     * them before any math or map use.
     */
    public static class ResultBean {

        private String amount;
        private String fee;
        private String total_pay;
        private String rate;

        private String accountID;
        private String address;
        /**
         * distance is text here, while UserRequestGCMNotify stores it as an int.
         */
        private String distance;
        private String email;
        private String full_name;
        /**
         * is_online is a String, not a boolean, so its meaning depends on the exact text the
         * caller compares against.
         */
        private String is_online;
        private String latitude;
        private String longitude;
        /**
         * MobileNo, PhotoImageUrl and ProfileImageUrl here are the types from the profile package.
         */
        private MobileNo mobile_number;
        private String name;
        private String number_of_service;
        private PhotoImageUrl photo_image_url;
        private String poi_id;
        private ProfileImageUrl profile_image_url;

        private String remark;
        private String role;
        private String service;
        /**
         * service_recommend_id is a separate text id beside teller_detail_id and user_profile_id.
         * Nothing here links the ids or checks them against each other.
         */
        private String service_recommend_id;
        private String symbol;
        private String teller_detail_id;
        /**
         * Uses the shared Service type, the same one ServiceList returns, rather than a nested
         * bean. The field is null until set and is never defaulted to an empty list, so check for
         * null before iterating.
         */
        private List<Service> teller_service_list;
        private String user_profile_id;

        public String getAmount() {
            return amount;
        }

        public String getFee() {
            return fee;
        }

        public String getTotal_pay() {
            return total_pay;
        }

        public String getRate() {
            return rate;
        }

        public String getAccountID() {
            return accountID;
        }

        public String getAddress() {
            return address;
        }

        public String getDistance() {
            return distance;
        }

        public String getEmail() {
            return email;
        }

        public String getFull_name() {
            return full_name;
        }

        public String getIs_online() {
            return is_online;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        /**
         * Returns the stored MobileNo object itself, not a copy, so changes made to it show in
         * this bean.
         */
        public MobileNo getMobile_number() {
            return mobile_number;
        }

        public String getName() {
            return name;
        }

        public String getNumber_of_service() {
            return number_of_service;
        }

        public PhotoImageUrl getPhoto_image_url() {
            return photo_image_url;
        }

        public String getPoi_id() {
            return poi_id;
        }

        public ProfileImageUrl getProfile_image_url() {
            return profile_image_url;
        }

        public String getRemark() {
            return remark;
        }

        public String getRole() {
            return role;
        }

        public String getService() {
            return service;
        }

        public String getService_recommend_id() {
            return service_recommend_id;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTeller_detail_id() {
            return teller_detail_id;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * bean.
         */
        public List<Service> getTeller_service_list() {
            return teller_service_list;
        }

        public String getUser_profile_id() {
            return user_profile_id;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public void setFee(String fee) {
            this.fee = fee;
        }

        public void setTotal_pay(String total_pay) {
            this.total_pay = total_pay;
        }

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFull_name(String full_name) {
            this.full_name = full_name;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setMobile_number(MobileNo mobile_number) {
            this.mobile_number = mobile_number;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNumber_of_service(String number_of_service) {
            this.number_of_service = number_of_service;
        }

        public void setPhoto_image_url(PhotoImageUrl photo_image_url) {
            this.photo_image_url = photo_image_url;
        }

        public void setPoi_id(String poi_id) {
            this.poi_id = poi_id;
        }

        public void setProfile_image_url(ProfileImageUrl profile_image_url) {
            this.profile_image_url = profile_image_url;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setService(String service) {
            this.service = service;
        }

        public void setService_recommend_id(String service_recommend_id) {
            this.service_recommend_id = service_recommend_id;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public void setTeller_detail_id(String teller_detail_id) {
            this.teller_detail_id = teller_detail_id;
        }

        /**
         * Keeps the given reference, so later changes to the caller's list show through this bean.
         */
        public void setTeller_service_list(List<Service> teller_service_list) {
            this.teller_service_list = teller_service_list;
        }

        public void setUser_profile_id(String user_profile_id) {
            this.user_profile_id = user_profile_id;
        }
    }
}
