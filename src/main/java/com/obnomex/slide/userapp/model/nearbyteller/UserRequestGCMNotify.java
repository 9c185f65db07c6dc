/*
 * Holds the fields of a notification about a user's request: message type, request and user ids,
 * amount, fee, currency code and symbol, service type and its display name, address, user name,
 * distance and role. It is a flat bean with no message or status_code envelope, unlike the
 * response wrappers in this package. Each setter and getter only stores or returns a field.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

public class UserRequestGCMNotify {

    private String message_type;
    private String service_recommend_id;
    private String user_profile_id;
    /**
     * amount and fee stay as text, as in the other models, and are not checked against each other.
     */
    private String amount;
    private String fee;
    private String country_currency_code;
    private String symbol;
    /**
     * service_type and its display name are separate fields, and nothing here derives one from the
     * other.
     */
    private String service_type;
    private String service_type_displayname;
    private String address;
    private String user_name;
    /**
     * distance is an int here, whereas RequestGet.ResultBean keeps distance as a String, so moving
     * a value between them needs parsing or formatting. An unset distance reads as 0.
     */
    private int distance;
    private String role;

    public String getMessage_type() {
        return message_type;
    }

    public String getService_recommend_id() {
        return service_recommend_id;
    }

    public String getUser_profile_id() {
        return user_profile_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getService_type() {
        return service_type;
    }

    public String getService_type_displayname() {
        return service_type_displayname;
    }

    public String getAddress() {
        return address;
    }

    public String getUser_name() {
        return user_name;
    }

    public int getDistance() {
        return distance;
    }

    public String getRole() {
        return role;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public void setService_recommend_id(String service_recommend_id) {
        this.service_recommend_id = service_recommend_id;
    }

    public void setUser_profile_id(String user_profile_id) {
        this.user_profile_id = user_profile_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setCountry_currency_code(String country_currency_code) {
        this.country_currency_code = country_currency_code;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public void setService_type_displayname(String service_type_displayname) {
        this.service_type_displayname = service_type_displayname;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
