/*
 * Holds a user's profile and verification details as one plain bean: identity and contact data,
 * document images and audit stamps, each in a field named after its snake_case key. Nested values
 * reuse the profile package types HostAddress, HostIdentity, MobileNo and ProfileImageUrl, so
 * changing those types changes what this bean can carry. There is no constructor logic or
 * validation. Every field stays null until a setter or a mapper fills it, and each getter returns
 * exactly what was stored.
 */
package com.obnomex.slide.userapp.model.loan;

import com.obnomex.slide.userapp.model.profile.HostAddress;
import com.obnomex.slide.userapp.model.profile.HostIdentity;
import com.obnomex.slide.userapp.model.profile.MobileNo;
import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

import java.util.List;

public class CorporateInfoBean {

    private String accountID;
    /**
     * This field and the other *_at fields keep timestamps as plain strings; nothing here parses
     * or compares them, so ordering and formatting are left to callers.
     */
    private String completed_at;
    private String completed_by;
    private String created_at;
    private String created_by;
    private String created_by_name;
    private String deleted_at;
    private String deleted_by;
    /**
     * Kept as text in whatever format arrived; no date type or range check is applied.
     */
    private String dob;
    private String email;
    /**
     * Its type declares no fields, so a mapper filling it has nowhere to put inner keys; only
     * whether a non-null object arrived can be read back.
     */
    private EmailVerifiedAtBean email_verified_at;
    private String full_name;
    private String gender;
    /**
     * home_address is free text, while host_address is a structured HostAddress; the two are
     * stored independently and nothing keeps them consistent.
     */
    private String home_address;
    private HostAddress host_address;
    private String host_country_code;
    /**
     * host_identity and host_identity_card are separate in the same way: one is a HostIdentity
     * object and the other a string, and setting one never updates the other.
     */
    private HostIdentity host_identity;
    private String host_identity_card;
    private String id;
    /**
     * Four fields share the ProfileImageUrl type: the two ID sides, photo_image_url and
     * profile_image_url. Each is held separately, so a missing image leaves only its own field
     * null.
     */
    private ProfileImageUrl id_back_image_url;
    private ProfileImageUrl id_front_image_url;
    private String last_edited_at;
    private String last_edited_by;
    private MobileNo mobile_no;
    private String name;
    private String nationality;
    private ProfileImageUrl photo_image_url;
    private ProfileImageUrl profile_image_url;
    private String updated_at;
    private String updated_by;
    private String updated_by_name;
    /**
     * Because the list is a wildcard, its elements can only be read as Object and the compiler
     * rejects any add except null; callers that need typed attributes must cast each element.
     */
    private List<?> user_attributes;
    /**
     * user_status and user_type are free strings; no enum or allowed set is enforced here.
     */
    private String user_status;
    private String user_type;
    /**
     * verified_at, verified_by and verified_by_name are set independently, so any of them can be
     * null while the others hold values.
     */
    private String verified_at;
    private String verified_by;
    private String verified_by_name;

    public String getAccountID() {
        return accountID;
    }

    public String getCompleted_at() {
        return completed_at;
    }

    public String getCompleted_by() {
        return completed_by;
    }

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

    public String getDob() {
        return dob;
    }

    public String getEmail() {
        return email;
    }

    public EmailVerifiedAtBean getEmail_verified_at() {
        return email_verified_at;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getGender() {
        return gender;
    }

    public String getHome_address() {
        return home_address;
    }

    public HostAddress getHost_address() {
        return host_address;
    }

    public String getHost_country_code() {
        return host_country_code;
    }

    public HostIdentity getHost_identity() {
        return host_identity;
    }

    public String getHost_identity_card() {
        return host_identity_card;
    }

    public String getId() {
        return id;
    }

    public ProfileImageUrl getId_back_image_url() {
        return id_back_image_url;
    }

    public ProfileImageUrl getId_front_image_url() {
        return id_front_image_url;
    }

    public String getLast_edited_at() {
        return last_edited_at;
    }

    public String getLast_edited_by() {
        return last_edited_by;
    }

    public MobileNo getMobile_no() {
        return mobile_no;
    }

    public String getName() {
        return name;
    }

    public String getNationality() {
        return nationality;
    }

    public ProfileImageUrl getPhoto_image_url() {
        return photo_image_url;
    }

    public ProfileImageUrl getProfile_image_url() {
        return profile_image_url;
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

    public List<?> getUser_attributes() {
        return user_attributes;
    }

    public String getUser_status() {
        return user_status;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getVerified_at() {
        return verified_at;
    }

    public String getVerified_by() {
        return verified_by;
    }

    public String getVerified_by_name() {
        return verified_by_name;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public void setCompleted_at(String completed_at) {
        this.completed_at = completed_at;
    }

    public void setCompleted_by(String completed_by) {
        this.completed_by = completed_by;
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

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmail_verified_at(EmailVerifiedAtBean email_verified_at) {
        this.email_verified_at = email_verified_at;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public void setHost_address(HostAddress host_address) {
        this.host_address = host_address;
    }

    public void setHost_country_code(String host_country_code) {
        this.host_country_code = host_country_code;
    }

    public void setHost_identity(HostIdentity host_identity) {
        this.host_identity = host_identity;
    }

    public void setHost_identity_card(String host_identity_card) {
        this.host_identity_card = host_identity_card;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_back_image_url(ProfileImageUrl id_back_image_url) {
        this.id_back_image_url = id_back_image_url;
    }

    public void setId_front_image_url(ProfileImageUrl id_front_image_url) {
        this.id_front_image_url = id_front_image_url;
    }

    public void setLast_edited_at(String last_edited_at) {
        this.last_edited_at = last_edited_at;
    }

    public void setLast_edited_by(String last_edited_by) {
        this.last_edited_by = last_edited_by;
    }

    public void setMobile_no(MobileNo mobile_no) {
        this.mobile_no = mobile_no;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setPhoto_image_url(ProfileImageUrl photo_image_url) {
        this.photo_image_url = photo_image_url;
    }

    public void setProfile_image_url(ProfileImageUrl profile_image_url) {
        this.profile_image_url = profile_image_url;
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

    /**
     * Stores the caller's list reference itself rather than a copy, so later changes to that list
     * show through getUser_attributes.
     */
    public void setUser_attributes(List<?> user_attributes) {
        this.user_attributes = user_attributes;
    }

    public void setUser_status(String user_status) {
        this.user_status = user_status;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public void setVerified_at(String verified_at) {
        this.verified_at = verified_at;
    }

    public void setVerified_by(String verified_by) {
        this.verified_by = verified_by;
    }

    public void setVerified_by_name(String verified_by_name) {
        this.verified_by_name = verified_by_name;
    }

    /**
     * Has no members, so it only gives email_verified_at a distinct object type; an instance
     * carries no data.
     */
    public static class EmailVerifiedAtBean {
    }
}
