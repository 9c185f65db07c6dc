/*
 * Holds the reply that describes one loan organiser, as plain mutable data objects with no logic
 * beyond getters and setters. The outer type wraps a message, a numeric status code and one
 * ResultBean. ResultBean carries the organiser's profile, a performance-metrics object, a status
 * object that itself holds a group object, and a list of per-attribute records. Nothing is
 * validated, defaulted or cross-checked, so every field keeps exactly what the caller or any
 * filling code stored, or the Java default if nothing was stored. Because each nested type is
 * static, it can be built on its own without an outer instance.
 */
package com.obnomex.slide.userapp.model.loan.myapplication;

import com.obnomex.slide.userapp.model.loan.CorporateInfoBean;

import java.util.List;

/**
 * Outer envelope of the reply: a free-text message, an integer status code and a single result
 * object; none of the three depends on the others.
 */
public class AboutLoanOriginster {

    private String message;
    /**
     * Primitive int, so it reads 0 when never set; a caller cannot tell an unset code from a
     * stored 0.
     */
    private int status_code;
    /**
     * Stays null until setResult is called, and nothing here creates a default instance.
     */
    private ResultBean result;

    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored int unchanged; the class does not treat any code as success or failure,
     * so callers must decide that themselves.
     */
    public int getStatus_code() {
        return status_code;
    }

    /**
     * May return null, so callers should check it before reaching into the nested metrics, status
     * or attribute list.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nested type, so the filling code can create it without an AboutLoanOriginster
     * instance; all of its fields start null, except the boolean, which starts false.
     */
    public static class ResultBean {

        private String id;
        private String alias;
        /**
         * This rating is a separate String from PerformanceMetricsBean.rating, and no code keeps
         * the two equal, so they can disagree.
         */
        private String rating;
        private String service_provider_id;
        private PerformanceMetricsBean performance_metrics;
        /**
         * Typed as a TermsAndConditionUrl object rather than a String, so the link text has to be
         * read through that type and not from this field directly.
         */
        private TermsAndConditionUrl terms_and_condition_url;
        private String profitability;
        private String reason_for_collaboration;
        /**
         * Kept as free text; no format or length check is applied.
         */
        private String country_currency_code;
        private String loan_organizer_story;
        private String loan_organizer_mission;
        private StatusBean status;
        /**
         * Uses a type from the parent model package, so this file depends on that package.
         */
        private CorporateInfoBean corporate_info;
        /**
         * Primitive boolean, false by default; an object that was never filled in reports false
         * here, not "unknown".
         */
        private boolean fully_filled;
        /**
         * The audit timestamps and user fields are plain Strings that are never parsed, so any
         * date handling and its format errors happen in the caller.
         */
        private String created_at;
        private String created_by;
        private String updated_at;
        private String updated_by;
        private String deleted_at;
        private String deleted_by;
        private String created_by_name;
        private String updated_by_name;
        /**
         * Null until set; an absent list and an empty list are different states that callers must
         * handle separately.
         */
        private List<LoanOrganizerAttributesBean> loan_organizer_attributes;

        public String getId() {
            return id;
        }

        public String getAlias() {
            return alias;
        }

        public String getRating() {
            return rating;
        }

        public String getService_provider_id() {
            return service_provider_id;
        }

        public PerformanceMetricsBean getPerformance_metrics() {
            return performance_metrics;
        }

        public TermsAndConditionUrl getTerms_and_condition_url() {
            return terms_and_condition_url;
        }

        public String getProfitability() {
            return profitability;
        }

        public String getReason_for_collaboration() {
            return reason_for_collaboration;
        }

        public String getCountry_currency_code() {
            return country_currency_code;
        }

        public String getLoan_organizer_story() {
            return loan_organizer_story;
        }

        public String getLoan_organizer_mission() {
            return loan_organizer_mission;
        }

        public StatusBean getStatus() {
            return status;
        }

        public CorporateInfoBean getCorporate_info() {
            return corporate_info;
        }

        /**
         * Uses the "is" prefix that the JavaBeans convention gives boolean getters, so its
         * property name is fully_filled, matching the other accessors.
         */
        public boolean isFully_filled() {
            return fully_filled;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCreated_by() {
            return created_by;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public String getUpdated_by() {
            return updated_by;
        }

        public String getDeleted_at() {
            return deleted_at;
        }

        public String getDeleted_by() {
            return deleted_by;
        }

        public String getCreated_by_name() {
            return created_by_name;
        }

        public String getUpdated_by_name() {
            return updated_by_name;
        }

        /**
         * Returns the stored list reference itself and not a copy, so adding to or removing from
         * the result changes this object's list.
         */
        public List<LoanOrganizerAttributesBean> getLoan_organizer_attributes() {
            return loan_organizer_attributes;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public void setService_provider_id(String service_provider_id) {
            this.service_provider_id = service_provider_id;
        }

        public void setPerformance_metrics(PerformanceMetricsBean performance_metrics) {
            this.performance_metrics = performance_metrics;
        }

        public void setTerms_and_condition_url(TermsAndConditionUrl terms_and_condition_url) {
            this.terms_and_condition_url = terms_and_condition_url;
        }

        public void setProfitability(String profitability) {
            this.profitability = profitability;
        }

        public void setReason_for_collaboration(String reason_for_collaboration) {
            this.reason_for_collaboration = reason_for_collaboration;
        }

        public void setCountry_currency_code(String country_currency_code) {
            this.country_currency_code = country_currency_code;
        }

        public void setLoan_organizer_story(String loan_organizer_story) {
            this.loan_organizer_story = loan_organizer_story;
        }

        public void setLoan_organizer_mission(String loan_organizer_mission) {
            this.loan_organizer_mission = loan_organizer_mission;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public void setCorporate_info(CorporateInfoBean corporate_info) {
            this.corporate_info = corporate_info;
        }

        public void setFully_filled(boolean fully_filled) {
            this.fully_filled = fully_filled;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public void setUpdated_by(String updated_by) {
            this.updated_by = updated_by;
        }

        public void setDeleted_at(String deleted_at) {
            this.deleted_at = deleted_at;
        }

        public void setDeleted_by(String deleted_by) {
            this.deleted_by = deleted_by;
        }

        public void setCreated_by_name(String created_by_name) {
            this.created_by_name = created_by_name;
        }

        public void setUpdated_by_name(String updated_by_name) {
            this.updated_by_name = updated_by_name;
        }

        /**
         * Stores the caller's list reference directly; later changes the caller makes to that list
         * show up through the getter.
         */
        public void setLoan_organizer_attributes(List<LoanOrganizerAttributesBean> loan_organizer_attributes) {
            this.loan_organizer_attributes = loan_organizer_attributes;
        }



        /**
         * Numeric figures shown for the organiser; three of its six values are Strings, so only
         * slide_borrower, total_loan, avg_cost and default_rate can be used in arithmetic without
         * parsing.
         */
        public static class PerformanceMetricsBean {

            private String rating;
            /**
             * The double fields default to 0.0. A metrics object whose setDefault_rate was never
             * called reports 0.0, the same as one explicitly set to 0.0.
             */
            private double slide_borrower;
            private double total_loan;
            /**
             * Kept as text and not as a number or a duration, so it cannot be compared or summed
             * without parsing.
             */
            private String time_on_slide;
            private double avg_cost;
            private double default_rate;

            public String getRating() {
                return rating;
            }

            public double getSlide_borrower() {
                return slide_borrower;
            }

            public double getTotal_loan() {
                return total_loan;
            }

            public String getTime_on_slide() {
                return time_on_slide;
            }

            public double getAvg_cost() {
                return avg_cost;
            }

            /**
             * Returned as stored; no range is enforced, so values above 1, above 100 or below zero
             * all pass through unchanged.
             */
            public double getDefault_rate() {
                return default_rate;
            }

            public void setRating(String rating) {
                this.rating = rating;
            }

            public void setSlide_borrower(double slide_borrower) {
                this.slide_borrower = slide_borrower;
            }

            public void setTotal_loan(double total_loan) {
                this.total_loan = total_loan;
            }

            public void setTime_on_slide(String time_on_slide) {
                this.time_on_slide = time_on_slide;
            }

            public void setAvg_cost(double avg_cost) {
                this.avg_cost = avg_cost;
            }

            public void setDefault_rate(double default_rate) {
                this.default_rate = default_rate;
            }
        }



        /**
         * Status record for the organiser: an id, a code and a display name, plus a group object
         * and the same audit fields as ResultBean.
         */
        public static class StatusBean {

            private String id;
            /**
             * code and display_name are independent Strings; nothing maps one onto the other, so
             * any code-based branching must read code and not the display text.
             */
            private String code;
            private String display_name;
            private String description;
            /**
             * Null until setGroup is called, and no parent or back link is kept from the group to
             * this status.
             */
            private GroupBean group;
            private String created_at;
            private String created_by;
            private String updated_at;
            private String updated_by;
            private String deleted_at;
            private String deleted_by;
            private String created_by_name;
            private String updated_by_name;

            public String getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getDisplay_name() {
                return display_name;
            }

            public String getDescription() {
                return description;
            }

            /**
             * May return null, so callers must check it before reading the group's code or name.
             */
            public GroupBean getGroup() {
                return group;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getCreated_by() {
                return created_by;
            }

            public String getUpdated_at() {
                return updated_at;
            }

            public String getUpdated_by() {
                return updated_by;
            }

            public String getDeleted_at() {
                return deleted_at;
            }

            public String getDeleted_by() {
                return deleted_by;
            }

            public String getCreated_by_name() {
                return created_by_name;
            }

            public String getUpdated_by_name() {
                return updated_by_name;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setDisplay_name(String display_name) {
                this.display_name = display_name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setGroup(GroupBean group) {
                this.group = group;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public void setUpdated_by(String updated_by) {
                this.updated_by = updated_by;
            }

            public void setDeleted_at(String deleted_at) {
                this.deleted_at = deleted_at;
            }

            public void setDeleted_by(String deleted_by) {
                this.deleted_by = deleted_by;
            }

            public void setCreated_by_name(String created_by_name) {
                this.created_by_name = created_by_name;
            }

            public void setUpdated_by_name(String updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            /**
             * Has the same shape as StatusBean minus the nested group, so the nesting stops here;
             * it is static and can be built alone.
             */
            public static class GroupBean {

                private String id;
                private String code;
                private String display_name;
                private String description;
                private String created_at;
                private String created_by;
                private String updated_at;
                private String updated_by;
                private String deleted_at;
                private String deleted_by;
                private String created_by_name;
                private String updated_by_name;

                public String getId() {
                    return id;
                }

                public String getCode() {
                    return code;
                }

                public String getDisplay_name() {
                    return display_name;
                }

                public String getDescription() {
                    return description;
                }

                public String getCreated_at() {
                    return created_at;
                }

                public String getCreated_by() {
                    return created_by;
                }

                public String getUpdated_at() {
                    return updated_at;
                }

                public String getUpdated_by() {
                    return updated_by;
                }

                public String getDeleted_at() {
                    return deleted_at;
                }

                public String getDeleted_by() {
                    return deleted_by;
                }

                public String getCreated_by_name() {
                    return created_by_name;
                }

                public String getUpdated_by_name() {
                    return updated_by_name;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setDisplay_name(String display_name) {
                    this.display_name = display_name;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public void setCreated_at(String created_at) {
                    this.created_at = created_at;
                }

                public void setCreated_by(String created_by) {
                    this.created_by = created_by;
                }

                public void setUpdated_at(String updated_at) {
                    this.updated_at = updated_at;
                }

                public void setUpdated_by(String updated_by) {
                    this.updated_by = updated_by;
                }

                public void setDeleted_at(String deleted_at) {
                    this.deleted_at = deleted_at;
                }

                public void setDeleted_by(String deleted_by) {
                    this.deleted_by = deleted_by;
                }

                public void setCreated_by_name(String created_by_name) {
                    this.created_by_name = created_by_name;
                }

                public void setUpdated_by_name(String updated_by_name) {
                    this.updated_by_name = updated_by_name;
                }
            }
        }
        /**
         * One attribute entry in ResultBean's list, holding raw ids, a free-text value and the
         * attribute's code and name side by side; every field is a String that starts null.
         */
        public static class LoanOrganizerAttributesBean{
            private String id;
            /**
             * Nothing links this id to ResultBean.id, so an entry can name a different organiser
             * than the result that holds it.
             */
            private String loan_organizer_id;
            private String attribute_id;
            /**
             * attribute_value_id and value are stored independently; either one, both or neither
             * may be set, and no code chooses between them.
             */
            private String attribute_value_id;
            private String value;
            private String created_at;
            private String created_by;
            private String updated_at;
            private String updated_by;
            private String deleted_at;
            private String deleted_by;
            private String created_by_name;
            private String updated_by_name;
            /**
             * The code and name are declared after the audit fields; field order has no effect on
             * the getters and setters.
             */
            private String attribute_code;
            private String attribute_name;

            /**
             * Explicit public no-argument constructor that does nothing; because it is written
             * out, a no-argument way to create the object remains even if other constructors are
             * added.
             */
            public LoanOrganizerAttributesBean() {
            }



            public String getId() {
                return id;
            }

            public String getLoan_organizer_id() {
                return loan_organizer_id;
            }
            public String getAttribute_id()
            {
                return attribute_id;
            }
            public String getAttribute_value_id(){
                return attribute_value_id;
            }
            public String getValue(){
                return value;
            }
            public String getAttribute_code(){
                return attribute_code;
            }
            public String getAttribute_name()
            {
                return attribute_name;
            }
            public String getCreated_at()
            {
                return created_at;
            }
            public String getCreated_by()
            {
                return created_by;
            }
            public String getUpdated_at()
            {
                return updated_at;
            }
            public String getUpdated_by()
            {
                return updated_by;
            }
            public String getDeleted_at()
            {
                return deleted_at;
            }
            public String getDeleted_by()
            {
                return deleted_by;
            }
            public String getCreated_by_name()
            {
                return created_by_name;
            }
            public String getUpdated_by_name()
            {
                return updated_by_name;
            }

            /**
             * Setters here only assign; passing null clears the field, and no setter checks its
             * argument or touches any other field.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setLoan_organizer_id(String loan_organizer_id) {
                this.loan_organizer_id = loan_organizer_id;
            }
            public void setAttribute_id(String attribute_id)
            {
                this.attribute_id = attribute_id;
            }
            public void setAttribute_value_id(String attribute_value_id){
                this.attribute_value_id = attribute_value_id;
            }
            /**
             * Stores the text exactly as given, with no trimming and no check against
             * attribute_value_id.
             */
            public void setValue(String value){
                this.value=value;
            }
            public void setAttribute_code(String attribute_code){
                this.attribute_code = attribute_code;
            }
            public void setAttribute_name(String attribute_name)
            {
                this.attribute_name = attribute_name;
            }
            public void setCreated_at(String created_at)
            {
                this.created_at = created_at;
            }
            public void setCreated_by(String created_by)
            {
                this.created_by = created_by;
            }
            public void setUpdated_at(String updated_at)
            {
                this.updated_at = updated_at;
            }
            public void setUpdated_by(String updated_by)
            {
                this.updated_by = updated_by;
            }
            public void setDeleted_at(String deleted_at)
            {
                this.deleted_at = deleted_at;
            }
            public void setDeleted_by(String deleted_by)
            {
                this.deleted_by = deleted_by;
            }
            public void setCreated_by_name(String created_by_name)
            {
                this.created_by_name = created_by_name;
            }
            public void setUpdated_by_name(String updated_by_name)
            {
                this.updated_by_name = updated_by_name;
            }

        }
    }
}
