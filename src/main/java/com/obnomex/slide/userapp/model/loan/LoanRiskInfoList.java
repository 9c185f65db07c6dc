/*
 * Models a list response of risk-information entries: a message, a numeric status code and a total
 * wrapped around a list of ResultBean rows. Each row carries its own message, code and
 * country_language_code plus audit fields. Every method reads or writes one field directly, with
 * no checks.
 */
package com.obnomex.slide.userapp.model.loan;

import java.util.List;

/**
 * Unlike LoanProfile, neither this class nor its ResultBean implements Serializable.
 */
public class LoanRiskInfoList {

    private String message;
    private int status_code;
    /**
     * total is stored independently of result. Nothing here keeps it equal to result.size(), and
     * it reads 0 until set.
     */
    private int total;
    /**
     * result stays null until set, so callers must check it before iterating. The setter keeps the
     * given list itself.
     */
    private List<ResultBean> result;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A static nested class, so an entry holds no reference to the enclosing response and can be
     * built on its own.
     */
    public static class ResultBean {

        /**
         * Each entry's message is separate from the envelope's message, and the two are never
         * reconciled here.
         */
        private String message;
        private String id;
        private String country_language_code;
        private String created_by;
        private String created_by_name;
        private String created_at;
        private String updated_by;
        private String updated_by_name;
        private String updated_at;
        private String deleted_by;
        private String deleted_at;
        /**
         * code is free text, and its setter accepts any value, including null.
         */
        private String code;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCountry_language_code() {
            return country_language_code;
        }

        public void setCountry_language_code(String country_language_code) {
            this.country_language_code = country_language_code;
        }

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public String getCreated_by_name() {
            return created_by_name;
        }

        public void setCreated_by_name(String created_by_name) {
            this.created_by_name = created_by_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_by() {
            return updated_by;
        }

        public void setUpdated_by(String updated_by) {
            this.updated_by = updated_by;
        }

        public String getUpdated_by_name() {
            return updated_by_name;
        }

        public void setUpdated_by_name(String updated_by_name) {
            this.updated_by_name = updated_by_name;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public String getDeleted_by() {
            return deleted_by;
        }

        public void setDeleted_by(String deleted_by) {
            this.deleted_by = deleted_by;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
