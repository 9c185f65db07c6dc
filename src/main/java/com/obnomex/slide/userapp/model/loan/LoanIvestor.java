/*
 * Holds a response listing investor entries tied to loan ids: a message, a status code and a total
 * at the top, and one ResultBean with a country count and a list of LoanInvestorBean rows. Each
 * row carries ids, an investment amount, a nested CountryBean and a nested UserBean, whose
 * ProfileImageUrlBean and UrlBean hold an image name and per-size URLs. Reaching an image means
 * walking getResult().getLoan_investor().get(i).getUser().getProfile_image_url().getUrl(), and any
 * step can return null because nothing sets defaults.
 */
package com.obnomex.slide.userapp.model.loan;

import java.util.List;

public class LoanIvestor {

    private String message;
    /**
     * A single object, not a list as in LoanCountryCurrenyList; the rows sit one level deeper, in
     * loan_investor.
     */
    private ResultBean result;
    private int status_code;
    /**
     * total sits at the top level and total_country sits inside ResultBean; the two counts are
     * stored separately and neither is computed from loan_investor.
     */
    private int total;

    public String getMessage() {
        return message;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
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

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ResultBean {

        /**
         * A primitive int, so it reads 0 when the key is absent; it is not derived from the
         * countries in loan_investor.
         */
        private int total_country;
        /**
         * Null unless filled; check it before iterating.
         */
        private List<LoanInvestorBean> loan_investor;

        public int getTotal_country() {
            return total_country;
        }

        public List<LoanInvestorBean> getLoan_investor() {
            return loan_investor;
        }

        public void setTotal_country(int total_country) {
            this.total_country = total_country;
        }

        /**
         * Keeps the given list reference rather than a copy, so changes made to that list after
         * the call show through getLoan_investor.
         */
        public void setLoan_investor(List<LoanInvestorBean> loan_investor) {
            this.loan_investor = loan_investor;
        }

        public static class LoanInvestorBean {

            /**
             * Each row carries the country twice: as this CountryBean object and in the
             * country_currency_code string. Nothing here keeps the two in step.
             */
            private CountryBean country;
            private String country_currency_code;
            private String created_at;
            private String created_by;
            /**
             * deleted_at and deleted_by are plain strings, and no getter filters out rows where
             * they are set, so callers see such rows unless they check these fields.
             */
            private String deleted_at;
            private String deleted_by;
            private String id;
            /**
             * Only a string id; this row holds no loan object, so no loan details are reachable
             * from here.
             */
            private String loan_id;
            /**
             * The amount is a String, so sums or comparisons across rows need parsing first; for
             * example, "100" and "25.5" parsed into BigDecimal and added give 125.5.
             */
            private String total_investment;
            private String updated_at;
            private String updated_by;
            /**
             * The nested UserBean has no id field, so the row's user_profile_id is the only id
             * linking the row to a profile.
             */
            private UserBean user;
            private String user_profile_id;

            public CountryBean getCountry() {
                return country;
            }

            public String getCountry_currency_code() {
                return country_currency_code;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCreated_by() {
                return created_by;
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

            public String getLoan_id() {
                return loan_id;
            }

            public String getTotal_investment() {
                return total_investment;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public UserBean getUser() {
                return user;
            }

            public String getUser_profile_id() {
                return user_profile_id;
            }

            public void setCountry(CountryBean country) {
                this.country = country;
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

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setLoan_id(String loan_id) {
                this.loan_id = loan_id;
            }

            public void setTotal_investment(String total_investment) {
                this.total_investment = total_investment;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            public void setUser_profile_id(String user_profile_id) {
                this.user_profile_id = user_profile_id;
            }

            /**
             * Declares the same fields as LoanCountryCurrenyList.ResultBean.CountryInfoBean but is
             * a separate type, so the two are not interchangeable.
             */
            public static class CountryBean {

                private String code;
                private String effective_at;
                private String flag_image_url;
                private String name;

                public String getCode() {
                    return code;
                }

                public String getEffective_at() {
                    return effective_at;
                }

                public String getFlag_image_url() {
                    return flag_image_url;
                }

                public String getName() {
                    return name;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setEffective_at(String effective_at) {
                    this.effective_at = effective_at;
                }

                public void setFlag_image_url(String flag_image_url) {
                    this.flag_image_url = flag_image_url;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Holds only the user's display details. It uses its own ProfileImageUrlBean rather
             * than the profile package's ProfileImageUrl, so code written for one type cannot take
             * the other.
             */
            public static class UserBean {

                /**
                 * full_name and name are two independent strings; neither is built from the other.
                 */
                private String full_name;
                private String host_country_code;
                private String name;
                private ProfileImageUrlBean profile_image_url;

                public String getFull_name() {
                    return full_name;
                }

                public String getHost_country_code() {
                    return host_country_code;
                }

                public String getName() {
                    return name;
                }

                public ProfileImageUrlBean getProfile_image_url() {
                    return profile_image_url;
                }

                public void setFull_name(String full_name) {
                    this.full_name = full_name;
                }

                public void setHost_country_code(String host_country_code) {
                    this.host_country_code = host_country_code;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProfile_image_url(ProfileImageUrlBean profile_image_url) {
                    this.profile_image_url = profile_image_url;
                }

                /**
                 * An image entry made of a name and a UrlBean of per-size links; either part may
                 * be null.
                 */
                public static class ProfileImageUrlBean {

                    private String name;
                    private UrlBean url;

                    public String getName() {
                        return name;
                    }

                    public UrlBean getUrl() {
                        return url;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public void setUrl(UrlBean url) {
                        this.url = url;
                    }

                    // Image URLs by size: large, medium, original, small
                    public static class UrlBean {

                        /**
                         * Each size is set on its own, and nothing fills a missing size from
                         * another, so getS returns null when only o was sent.
                         */
                        private String l;
                        private String m;
                        private String o;
                        private String s;

                        public String getL() {
                            return l;
                        }

                        public String getM() {
                            return m;
                        }

                        public String getO() {
                            return o;
                        }

                        public String getS() {
                            return s;
                        }

                        public void setL(String l) {
                            this.l = l;
                        }

                        public void setM(String m) {
                            this.m = m;
                        }

                        public void setO(String o) {
                            this.o = o;
                        }

                        public void setS(String s) {
                            this.s = s;
                        }
                    }
                }
            }
        }
    }
}
