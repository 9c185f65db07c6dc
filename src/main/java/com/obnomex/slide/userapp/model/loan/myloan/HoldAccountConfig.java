/*
 * Describes one module setting for an account entry as plain mutable data: a module code, a
 * supported flag, the account id it refers to, and audit fields. Getters only return stored
 * values, and a HoldAccount entry keeps a list of these.
 */
package com.obnomex.slide.userapp.model.loan.myloan;

public class HoldAccountConfig {

    private String created_at;
    private String created_by;
    private String created_by_name;
    private String deleted_at;
    private String deleted_by;
    /**
     * Refers back to an account by id as text; nothing here resolves or checks that reference.
     */
    private String holding_account_id;
    private String id;
    /**
     * A primitive boolean, so an unset value reads as false, the same as an explicit false.
     */
    private boolean is_supported;
    /**
     * Module code is free text with no check against any known set of codes.
     */
    private String module_code;
    private String updated_at;
    private String updated_by;
    private String updated_by_name;

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public String getCreated_by_name() {
        return created_by_name;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public String getDeleted_by() {
        return deleted_by;
    }

    public String getHolding_account_id() {
        return holding_account_id;
    }

    public String getId() {
        return id;
    }

    public String getModule_code() {
        return module_code;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUpdated_by() {
        return updated_by;
    }

    public String getUpdated_by_name() {
        return updated_by_name;
    }

    /**
     * The getter keeps the is prefix from the field name, giving isIs_supported, and callers must
     * use that exact name.
     */
    public boolean isIs_supported() {
        return is_supported;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public void setCreated_by_name(String created_by_name) {
        this.created_by_name = created_by_name;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public void setDeleted_by(String deleted_by) {
        this.deleted_by = deleted_by;
    }

    public void setHolding_account_id(String holding_account_id) {
        this.holding_account_id = holding_account_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_supported(boolean is_supported) {
        this.is_supported = is_supported;
    }

    public void setModule_code(String module_code) {
        this.module_code = module_code;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUpdated_by(String updated_by) {
        this.updated_by = updated_by;
    }

    public void setUpdated_by_name(String updated_by_name) {
        this.updated_by_name = updated_by_name;
    }

}
