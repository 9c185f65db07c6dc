/*
 * Holds one return-sharing entry as strings: an id, a role, a sharing type with its type id, code
 * and name, and a percentage. Setters store and getters return values unchanged, with no
 * validation or parsing.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

public class ReturnShare {

    private String id;
    private String role;
    private String return_sharing_type_id;
    private String sharing_type;
    /**
     * Kept as text, so a caller working out a share must parse it and handle null or non-numeric
     * values; nothing here checks that the percentages of several entries add up to any total.
     */
    private String percentage;
    private String return_sharing_type_code;
    private String return_sharing_type_name;

    public String getId() {
        return id;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getReturn_sharing_type_code() {
        return return_sharing_type_code;
    }

    public String getReturn_sharing_type_id() {
        return return_sharing_type_id;
    }

    public String getReturn_sharing_type_name() {
        return return_sharing_type_name;
    }

    public String getRole() {
        return role;
    }

    public String getSharing_type() {
        return sharing_type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setReturn_sharing_type_code(String return_sharing_type_code) {
        this.return_sharing_type_code = return_sharing_type_code;
    }

    public void setReturn_sharing_type_id(String return_sharing_type_id) {
        this.return_sharing_type_id = return_sharing_type_id;
    }

    public void setReturn_sharing_type_name(String return_sharing_type_name) {
        this.return_sharing_type_name = return_sharing_type_name;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSharing_type(String sharing_type) {
        this.sharing_type = sharing_type;
    }
}
