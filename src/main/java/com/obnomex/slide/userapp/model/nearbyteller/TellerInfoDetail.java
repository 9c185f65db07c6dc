/*
 * Carries a response that describes one teller in detail: identity, contact, location, online and
 * store-agent flags, rate, and the list of services the teller offers with their fees. The outer
 * class wraps one ResultBean with a message and an integer status code. The ResultBean holds the
 * profile fields and a list of nested TellerServiceListBean entries. Every method only stores or
 * returns a field, with no parsing, defaults or checks, so all fields read null, or 0 for
 * status_code, until set.
 */
package com.obnomex.slide.userapp.model.nearbyteller;

import com.obnomex.slide.userapp.model.newuserlogin.PhotoImageUrl;
import com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl;
import com.obnomex.slide.userapp.model.profile.MobileNo;

import java.util.List;

public class TellerInfoDetail {

    private String message;
    private ResultBean result;
    /**
     * A plain int, so a response that never sets it reads as 0.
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
     * A teller profile bean. Compared with RequestGet.ResultBean, it adds is_store_agent but lacks
     * the amount, fee, total_pay, distance, remark, role, service, service_recommend_id and symbol
     * fields.
     */
    public static class ResultBean {

        private String accountID;
        private String address;
        private String email;
        private String full_name;
        /**
         * Both flags are strings, not booleans, so whether a flag is on depends on the exact text
         * a caller compares against.
         */
        private String is_online;
        private String is_store_agent;
        /**
         * The coordinates are text and must be parsed into numbers before any distance or map use.
         */
        private String latitude;
        private String longitude;
        /**
         * MobileNo is the profile package type, the same class that RequestGet uses.
         */
        private MobileNo mobile_number;
        private String name;
        /**
         * number_of_service is text as well and is never compared here with the size of
         * teller_service_list.
         */
        private String number_of_service;
        /**
         * The image types come from the newuserlogin package, while RequestGet uses same-named
         * types from the profile package. They are distinct classes, so an image object from one
         * response cannot be assigned to the other without conversion.
         */
        private PhotoImageUrl photo_image_url;
        private String poi_id;
        private ProfileImageUrl profile_image_url;
        private String rate;
        private String teller_detail_id;
        /**
         * The entries are the nested TellerServiceListBean, not the package's Service class, even
         * though the two hold the same fields. A list from here cannot be assigned where a
         * List<Service> is expected.
         */
        private List<TellerServiceListBean> teller_service_list;
        private String user_profile_id;

        public String getAccountID() {
            return accountID;
        }

        public String getAddress() {
            return address;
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

        public String getIs_store_agent() {
            return is_store_agent;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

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

        /**
         * Returns the newuserlogin ProfileImageUrl that setProfile_image_url stored, as the same
         * object, not a copy.
         */
        public ProfileImageUrl getProfile_image_url() {
            return profile_image_url;
        }

        public String getRate() {
            return rate;
        }

        public String getTeller_detail_id() {
            return teller_detail_id;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this bean. It is null
         * if never set.
         */
        public List<TellerServiceListBean> getTeller_service_list() {
            return teller_service_list;
        }

        public String getUser_profile_id() {
            return user_profile_id;
        }

        public void setAccountID(String accountID) {
            this.accountID = accountID;
        }

        public void setAddress(String address) {
            this.address = address;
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

        public void setIs_store_agent(String is_store_agent) {
            this.is_store_agent = is_store_agent;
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

        public void setRate(String rate) {
            this.rate = rate;
        }

        public void setTeller_detail_id(String teller_detail_id) {
            this.teller_detail_id = teller_detail_id;
        }

        /**
         * Stores the caller's list reference as is, without copying it.
         */
        public void setTeller_service_list(List<TellerServiceListBean> teller_service_list) {
            this.teller_service_list = teller_service_list;
        }

        public void setUser_profile_id(String user_profile_id) {
            this.user_profile_id = user_profile_id;
        }

        /**
         * Mirrors Service field for field, but its currency accessors are getCurrency_code and
         * setCurrency_code, where Service uses getCurrency and setCurrency, and it is not
         * Serializable. Copying an entry into a Service means mapping currency_code across those
         * differing names.
         */
        public static class TellerServiceListBean {

            private String country_currency_code;
            /**
             * Audit timestamps are raw strings, and no format is assumed here.
             */
            private String created_at;
            private String created_by;
            private String created_by_name;
            private String currency_code;
            private String deleted_at;
            private String deleted_by;
            private String id;
            /**
             * The fees are text, as in Service, and need parsing before any fee arithmetic.
             */
            private String min_fee;
            private String percentage_fee;
            private String service;
            private String updated_at;
            private String updated_by;
            /**
             * user_profile_id appears both here and on the enclosing ResultBean, and nothing in
             * this code requires the two to match.
             */
            private String user_profile_id;

            public String getCountry_currency_code() {
                return country_currency_code;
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

            public String getCurrency_code() {
                return currency_code;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getId() {
                return id;
            }

            public String getMin_fee() {
                return min_fee;
            }

            public String getPercentage_fee() {
                return percentage_fee;
            }

            public String getService() {
                return service;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getUser_profile_id() {
                return user_profile_id;
            }

            public void setCountry_currency_code(String country_currency_code) {
                this.country_currency_code = country_currency_code;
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

            public void setCurrency_code(String currency_code) {
                this.currency_code = currency_code;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setMin_fee(String min_fee) {
                this.min_fee = min_fee;
            }

            public void setPercentage_fee(String percentage_fee) {
                this.percentage_fee = percentage_fee;
            }

            public void setService(String service) {
                this.service = service;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUser_profile_id(String user_profile_id) {
                this.user_profile_id = user_profile_id;
            }
        }
    }
}
