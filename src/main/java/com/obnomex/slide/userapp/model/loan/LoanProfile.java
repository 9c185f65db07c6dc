/*
 * Holds a response envelope for one loan-related profile: a message and a numeric status code
 * wrapped around a single ResultBean, which nests a UserBean, which nests a HostIdentityBean. The
 * types only carry data. Every method reads or writes one field with no checks, conversion or
 * copying, so a getter returns exactly what a caller stored. The outer class and all four nested
 * classes are static where nested and implement Serializable. A whole LoanProfile tree can
 * therefore go through Java serialization, as long as every object reachable from its fields is
 * serializable too.
 */
package com.obnomex.slide.userapp.model.loan;

import com.obnomex.slide.userapp.model.profile.HostAddress;
import com.obnomex.slide.userapp.model.profile.MobileNo;
import com.obnomex.slide.userapp.model.profile.ProfileImageUrl;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping a field or a non-private method changes that value, and bytes written under the old
 * shape then fail to deserialize with InvalidClassException.
 */
public class LoanProfile  implements Serializable {

    /**
     * The message is stored as given and may stay null if it is never set.
     */
    private String message;
    /**
     * result stays null until setResult is called, so a chain like getResult().getUser() must
     * check each step for null.
     */
    private ResultBean result;
    /**
     * status_code is a primitive int and reads 0 until set, so a 0 cannot be told apart from a
     * code that was never filled in.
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
     * Because this class is static, an instance holds no hidden reference to an enclosing
     * LoanProfile and can be built and serialized on its own. Like the outer class, it declares no
     * serialVersionUID.
     */
    public static class ResultBean  implements Serializable {

        /**
         * id is the only field here with an initial value, so a freshly built bean returns a
         * non-null id until setId replaces it. Java deserialization does not rerun field
         * initializers for a Serializable class, so a deserialized bean carries whatever id was
         * written to the stream.
         */
        private String id = "";
        private String borrower_user_profile_id;
        /**
         * The profile image is held as a ProfileImageUrl object, while flag_image_url just below
         * is a plain String, so the two are read differently.
         */
        private ProfileImageUrl profile_image_url;
        private String country_code;
        private String flag_image_url;
        private String currency_code;
        private UserBean user;
        private String created_by;
        private String created_by_name;
        /**
         * The created, updated and deleted audit values are plain Strings. Nothing in these
         * classes parses, orders or compares them, so any date handling belongs to the caller.
         */
        private String created_at;
        private String updated_by;
        private String updated_by_name;
        private String updated_at;
        private String deleted_by;
        private String deleted_at;
        /**
         * rating is kept as text, so a caller doing arithmetic on it must parse it and cope with
         * null or non-numeric values.
         */
        private String rating;
        /**
         * is_empty is a primitive boolean, so it reads false both when it was set false and when
         * it was never set.
         */
        private boolean is_empty;

        public String getId() {
            return id;
        }

        public String getBorrower_user_profile_id() {
            return borrower_user_profile_id;
        }

        public ProfileImageUrl getProfile_image_url() {
            return profile_image_url;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getFlag_image_url() {
            return flag_image_url;
        }

        public String getCurrency_code() {
            return currency_code;
        }

        public UserBean getUser() {
            return user;
        }

        public String getCreated_by() {
            return created_by;
        }

        public String getCreated_by_name() {
            return created_by_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUpdated_by() {
            return updated_by;
        }

        public String getUpdated_by_name() {
            return updated_by_name;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getDeleted_by() {
            return deleted_by;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getRating() {
            return rating;
        }

        /**
         * Under JavaBeans naming, isIs_empty and setIs_empty both map to a property called
         * is_empty. Renaming only one of the pair splits them into different properties.
         */
        public boolean isIs_empty() {
            return is_empty;
        }

        /**
         * Each setter in this bean stores its argument as given, including null, with no
         * validation or trimming.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setBorrower_user_profile_id(String borrower_user_profile_id) {
            this.borrower_user_profile_id = borrower_user_profile_id;
        }

        /**
         * The reference itself is stored, not a copy, so this bean and the caller share the same
         * ProfileImageUrl object.
         */
        public void setProfile_image_url(ProfileImageUrl profile_image_url) {
            this.profile_image_url = profile_image_url;
        }

        public void setCountry_code(String country_code) {
            this.country_code = country_code;
        }

        public void setFlag_image_url(String flag_image_url) {
            this.flag_image_url = flag_image_url;
        }

        public void setCurrency_code(String currency_code) {
            this.currency_code = currency_code;
        }

        /**
         * The UserBean reference is stored as passed, so changes made through the caller's
         * reference show up through getUser as well.
         */
        public void setUser(UserBean user) {
            this.user = user;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public void setCreated_by_name(String created_by_name) {
            this.created_by_name = created_by_name;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setUpdated_by(String updated_by) {
            this.updated_by = updated_by;
        }

        public void setUpdated_by_name(String updated_by_name) {
            this.updated_by_name = updated_by_name;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setDeleted_by(String deleted_by) {
            this.deleted_by = deleted_by;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setIs_empty(boolean is_empty) {
            this.is_empty = is_empty;
        }

        /**
         * Collects the user record nested under a result: identity, contact details, host-country
         * documents, two addresses, several image references, and audit and verification fields.
         * Like its parent, it only stores and returns values, and it declares no serialVersionUID.
         */
        public static class UserBean  implements Serializable {

            private String id;
            private String name;
            private String full_name;
            private String email;
            private String user_type;
            /**
             * The mobile number is a MobileNo object rather than a String, so formatting it is
             * left to that type or to the caller.
             */
            private MobileNo mobile_no;
            private ProfileImageUrl profile_image_url;
            private String host_country_code;
            /**
             * host_identity_card is a plain String held apart from the host_identity object below.
             * This class does not keep the two in step, so setting one leaves the other unchanged.
             */
            private String host_identity_card;
            private HostIdentityBean host_identity;
            private HostAddress host_address;
            private String nationality;
            private String dob;
            private String gender;
            /**
             * The element type is unknown here, so readers get Object elements and must cast them.
             * When the bean is Java-serialized, the list and each element must be Serializable, or
             * writeObject throws NotSerializableException.
             */
            private List<?> user_attributes;
            private String user_status;
            /**
             * home_address uses the same HostAddress type as host_address but is a separate field,
             * and neither setter touches the other.
             */
            private HostAddress home_address;
            private String last_edited_by;
            private String last_edited_at;
            private String created_by;
            private String created_at;
            private String created_by_name;
            private String updated_by;
            private String updated_by_name;
            private String updated_at;
            private String deleted_by;
            private String deleted_at;
            /**
             * The front ID, back ID and photo images are three more independent ProfileImageUrl
             * references, each null until set.
             */
            private ProfileImageUrl id_front_image_url;
            private ProfileImageUrl id_back_image_url;
            private ProfileImageUrl photo_image_url;
            private String completed_by;
            private String completed_at;
            private EmailVerifiedAtBean email_verified_at;
            /**
             * accountID is the only camelCase field name in this class. Any tool that maps by
             * field name sees it spelled exactly this way, unlike its snake_case siblings.
             */
            private String accountID;
            private String verified_at;
            private String verified_by;
            private String verified_by_name;

            public String getAccountID() {
                return accountID;
            }

            public void setAccountID(String accountID) {
                this.accountID = accountID;
            }

            public String getVerified_at() {
                return verified_at;
            }

            public void setVerified_at(String verified_at) {
                this.verified_at = verified_at;
            }

            public String getVerified_by() {
                return verified_by;
            }

            public void setVerified_by(String verified_by) {
                this.verified_by = verified_by;
            }

            public String getVerified_by_name() {
                return verified_by_name;
            }

            public void setVerified_by_name(String verified_by_name) {
                this.verified_by_name = verified_by_name;
            }



            public EmailVerifiedAtBean getEmail_verified_at() {
                return email_verified_at;
            }

            public void setEmail_verified_at(EmailVerifiedAtBean email_verified_at) {
                this.email_verified_at = email_verified_at;
            }




            public ProfileImageUrl getId_front_image_url() {
                return id_front_image_url;
            }

            public void setId_front_image_url(ProfileImageUrl id_front_image_url) {
                this.id_front_image_url = id_front_image_url;
            }

            public ProfileImageUrl getId_back_image_url() {
                return id_back_image_url;
            }

            public void setId_back_image_url(ProfileImageUrl id_back_image_url) {
                this.id_back_image_url = id_back_image_url;
            }

            public ProfileImageUrl getPhoto_image_url() {
                return photo_image_url;
            }

            public void setPhoto_image_url(ProfileImageUrl photo_image_url) {
                this.photo_image_url = photo_image_url;
            }

            public String getCompleted_by() {
                return completed_by;
            }

            public void setCompleted_by(String completed_by) {
                this.completed_by = completed_by;
            }

            public String getCompleted_at() {
                return completed_at;
            }

            public void setCompleted_at(String completed_at) {
                this.completed_at = completed_at;
            }



            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getFull_name() {
                return full_name;
            }

            public String getEmail() {
                return email;
            }

            public String getUser_type() {
                return user_type;
            }

            public MobileNo getMobile_no() {
                return mobile_no;
            }

            public ProfileImageUrl getProfile_image_url() {
                return profile_image_url;
            }

            public String getHost_country_code() {
                return host_country_code;
            }

            public String getHost_identity_card() {
                return host_identity_card;
            }

            public HostIdentityBean getHost_identity() {
                return host_identity;
            }

            public HostAddress getHost_address() {
                return host_address;
            }

            public String getNationality() {
                return nationality;
            }

            public String getDob() {
                return dob;
            }

            public String getGender() {
                return gender;
            }

            /**
             * The stored list itself is returned, so a caller that adds to or removes from it
             * changes this bean's state.
             */
            public List<?> getUser_attributes() {
                return user_attributes;
            }

            public String getUser_status() {
                return user_status;
            }

            public HostAddress getHome_address() {
                return home_address;
            }

            public String getLast_edited_by() {
                return last_edited_by;
            }

            public String getLast_edited_at() {
                return last_edited_at;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }


            public String getUpdated_by() {
                return updated_by;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            /**
             * As in ResultBean, each setter here assigns the argument directly, so null, blank or
             * malformed values are kept as they are.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setFull_name(String full_name) {
                this.full_name = full_name;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public void setMobile_no(MobileNo mobile_no) {
                this.mobile_no = mobile_no;
            }

            public void setProfile_image_url(ProfileImageUrl profile_image_url) {
                this.profile_image_url = profile_image_url;
            }

            public void setHost_country_code(String host_country_code) {
                this.host_country_code = host_country_code;
            }

            public void setHost_identity_card(String host_identity_card) {
                this.host_identity_card = host_identity_card;
            }

            public void setHost_identity(HostIdentityBean host_identity) {
                this.host_identity = host_identity;
            }

            public void setHost_address(HostAddress host_address) {
                this.host_address = host_address;
            }

            public void setNationality(String nationality) {
                this.nationality = nationality;
            }

            public void setDob(String dob) {
                this.dob = dob;
            }

            public void setGender(String gender) {
                this.gender = gender;
            }

            public void setUser_attributes(List<?> user_attributes) {
                this.user_attributes = user_attributes;
            }

            public void setUser_status(String user_status) {
                this.user_status = user_status;
            }

            public void setHome_address(HostAddress home_address) {
                this.home_address = home_address;
            }

            public void setLast_edited_by(String last_edited_by) {
                this.last_edited_by = last_edited_by;
            }

            public void setLast_edited_at(String last_edited_at) {
                this.last_edited_at = last_edited_at;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            /**
             * Holds an identity document's number and its issue and expiry dates as Strings.
             * Nothing here parses the dates or checks that expiry_date falls after issue_date, so
             * such checks belong to callers.
             */
            public static class HostIdentityBean  implements Serializable {

                private String number;
                private String issue_date;
                private String expiry_date;

                public String getNumber() {
                    return number;
                }

                public String getIssue_date() {
                    return issue_date;
                }

                public String getExpiry_date() {
                    return expiry_date;
                }

                public void setNumber(String number) {
                    this.number = number;
                }

                public void setIssue_date(String issue_date) {
                    this.issue_date = issue_date;
                }

                public void setExpiry_date(String expiry_date) {
                    this.expiry_date = expiry_date;
                }
            }









            public static class EmailVerifiedAtBean  implements Serializable {

            }
        }
    }
}
