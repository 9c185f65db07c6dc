/*
 * Holds a loan-category detail payload as a tree of plain mutable objects. A top-level wrapper
 * keeps a message, an int status code and a result, and nested static classes model the result's
 * parts: a currency code, a LoanCategory, two lists, and an attribute group holding eight lists of
 * option entries. Data enters only through the setters and leaves through the getters, which store
 * and return references without computing, checking, copying or converting anything, so null reads
 * back as null. Fields keep Java defaults, null or 0, until a setter runs; no call order is
 * enforced and no method synchronizes access.
 */
package com.obnomex.slide.userapp.model.loan.myapplication;

import java.util.List;

/**
 * Every nested value is reached through getResult() and then ResultBean's getters. Each step can
 * return null because no field is initialized, so a chain such as
 * getResult().getAttribute().getLoan_period() throws NullPointerException when any link was never
 * set.
 */
public class LoanCategoryDetail {

    /**
     * Free text kept exactly as given; no method in this tree reads it or branches on it.
     */
    private String message;
    private ResultBean result;
    /**
     * A primitive int, so an object whose code was never set reports 0, the same as one that
     * stored 0; this field alone cannot show whether a code was present.
     */
    private int status_code;

    /**
     * The snake_case member names, such as getStatus_code, are used as they stand. If instances
     * are filled or written by a mapper that binds by field or property name, a rename changes
     * which key binds.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Returns the stored reference itself, not a copy, so changes made through the returned
     * ResultBean are seen by every holder of this object.
     */
    public ResultBean getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    /**
     * Stores the argument with no checks; a null or empty message is kept and later returned
     * unchanged by getMessage.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Replaces only the reference. The previous ResultBean is not touched, so a caller still
     * holding it keeps seeing its old contents.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Any int is accepted, negatives included; no range or known-code check exists here.
     */
    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * The result node. One field is a String, one is a LoanCategory, one is the AttributeBean
     * group, and two are lists of small entry types declared at the end of this class. None of the
     * fields depends on another, so each may be set, null or empty on its own.
     */
    public static class ResultBean {

        private AttributeBean attribute;
        /**
         * Raw text with no check against a currency list, a length or a case, so any string or
         * null passes through to callers.
         */
        private String country_currency_code;
        /**
         * Held and returned by reference like the other fields; no copy is made on set or get.
         */
        private LoanCategory loan_category;
        /**
         * Both lists are stored by reference. The setter keeps the caller's own list and the
         * getter hands back that same list, so adding or removing entries through either side
         * changes this object. An unset list is null, not empty, so check for null before
         * iterating.
         */
        private List<HoldingAccountOptionBean> holding_account_option;
        private List<ReturnSharingBean> return_sharing;

        public AttributeBean getAttribute() {
            return attribute;
        }

        public String getCountry_currency_code() {
            return country_currency_code;
        }

        /**
         * Returns the live list. For example, sorting it in place reorders the entries every other
         * holder of this ResultBean sees.
         */
        public List<HoldingAccountOptionBean> getHolding_account_option() {
            return holding_account_option;
        }

        public LoanCategory getLoan_category() {
            return loan_category;
        }

        /**
         * Same live-list behaviour as the holding-account getter; a caller that wants to keep a
         * snapshot must copy the list itself.
         */
        public List<ReturnSharingBean> getReturn_sharing() {
            return return_sharing;
        }

        public void setAttribute(AttributeBean attribute) {
            this.attribute = attribute;
        }

        public void setCountry_currency_code(String country_currency_code) {
            this.country_currency_code = country_currency_code;
        }

        /**
         * Accepts any List implementation, including an unmodifiable one. If such a list is
         * stored, later attempts to add through the getter fail with UnsupportedOperationException
         * thrown by the list.
         */
        public void setHolding_account_option(List<HoldingAccountOptionBean> holding_account_option) {
            this.holding_account_option = holding_account_option;
        }

        public void setLoan_category(LoanCategory loan_category) {
            this.loan_category = loan_category;
        }

        /**
         * A null argument is stored, and getReturn_sharing then returns null rather than an empty
         * list.
         */
        public void setReturn_sharing(List<ReturnSharingBean> return_sharing) {
            this.return_sharing = return_sharing;
        }

        /**
         * Eight independent lists, one per option group, each typed to its own element class even
         * where shapes match. A list only takes entries of its declared type, and no field links
         * entries in one list to entries in another by position or id.
         */
        public static class AttributeBean {
            /**
             * Each list starts null, and lists that are set are stored by reference. This follows
             * the same rule as ResultBean's lists, so a caller that keeps a list can still mutate
             * it after handing it in.
             */
            private List<FundraisingPeriodBean> fundraising_period;
            /**
             * The two charge-cycle lists use the small id/value element types declared further
             * down, not the eighteen-field shape the other six lists share.
             */
            private List<LoanAdminChargeCycleBean> loan_admin_charge_cycle;
            private List<LoanChargeCycleBean> loan_charge_cycle;
            /**
             * The X suffix is part of these type names as declared below. LoanFrequencyBeanX,
             * LoanFrozenDepositBeanX, LoanRepaymentTypeBeanX, LoanSectorBeanX,
             * FundraisingPeriodBean and LoanPeriodBean all have the same eighteen String fields.
             */
            private List<LoanFrequencyBeanX> loan_frequency;
            private List<LoanFrozenDepositBeanX> loan_frozen_deposit;
            private List<LoanPeriodBean> loan_period;
            private List<LoanRepaymentTypeBeanX> loan_repayment_type;
            private List<LoanSectorBeanX> loan_sector;

            /**
             * Hands back the stored list itself; every getter in this group works the same way, so
             * none of them guards against outside mutation.
             */
            public List<FundraisingPeriodBean> getFundraising_period() {
                return fundraising_period;
            }

            public List<LoanAdminChargeCycleBean> getLoan_admin_charge_cycle() {
                return loan_admin_charge_cycle;
            }

            public List<LoanChargeCycleBean> getLoan_charge_cycle() {
                return loan_charge_cycle;
            }

            public List<LoanFrequencyBeanX> getLoan_frequency() {
                return loan_frequency;
            }

            public List<LoanFrozenDepositBeanX> getLoan_frozen_deposit() {
                return loan_frozen_deposit;
            }

            public List<LoanPeriodBean> getLoan_period() {
                return loan_period;
            }

            public List<LoanRepaymentTypeBeanX> getLoan_repayment_type() {
                return loan_repayment_type;
            }

            public List<LoanSectorBeanX> getLoan_sector() {
                return loan_sector;
            }

            /**
             * Replaces the list reference; passing null makes later getFundraising_period calls
             * return null.
             */
            public void setFundraising_period(List<FundraisingPeriodBean> fundraising_period) {
                this.fundraising_period = fundraising_period;
            }

            public void setLoan_admin_charge_cycle(List<LoanAdminChargeCycleBean> loan_admin_charge_cycle) {
                this.loan_admin_charge_cycle = loan_admin_charge_cycle;
            }

            public void setLoan_charge_cycle(List<LoanChargeCycleBean> loan_charge_cycle) {
                this.loan_charge_cycle = loan_charge_cycle;
            }

            public void setLoan_frequency(List<LoanFrequencyBeanX> loan_frequency) {
                this.loan_frequency = loan_frequency;
            }

            public void setLoan_frozen_deposit(List<LoanFrozenDepositBeanX> loan_frozen_deposit) {
                this.loan_frozen_deposit = loan_frozen_deposit;
            }

            public void setLoan_period(List<LoanPeriodBean> loan_period) {
                this.loan_period = loan_period;
            }

            public void setLoan_repayment_type(List<LoanRepaymentTypeBeanX> loan_repayment_type) {
                this.loan_repayment_type = loan_repayment_type;
            }

            public void setLoan_sector(List<LoanSectorBeanX> loan_sector) {
                this.loan_sector = loan_sector;
            }

            /**
             * One entry of the fundraising_period list. All eighteen fields are String, so ids and
             * timestamps are text, and any parsing happens in callers, where malformed or null
             * text makes the parse fail.
             */
            public static class FundraisingPeriodBean {

                /**
                 * The attribute_* fields are separate from value and id, and no code links them.
                 * Setting attribute_value does not change value, so the two can hold different
                 * text.
                 */
                private String attribute_code;
                private String attribute_id;
                private String attribute_name;
                private String attribute_value;
                /**
                 * The _extra fields are plain companions to attribute_value and
                 * attribute_value_id; nothing fills, reads or compares them here.
                 */
                private String attribute_value_extra;
                private String attribute_value_id;
                private String attribute_value_id_extra;
                /**
                 * The created_*, deleted_* and updated_* strings are stored only. A non-null
                 * deleted_at does not remove or hide the entry, so anything that should skip such
                 * entries must filter them itself.
                 */
                private String created_at;
                private String created_by;
                private String created_by_name;
                private String deleted_at;
                private String deleted_by;
                /**
                 * id and reference_id are independent strings with no uniqueness check, so a list
                 * may hold two entries with the same id.
                 */
                private String id;
                private String reference_id;
                private String updated_at;
                private String updated_by;
                private String updated_by_name;
                private String value;

                public String getAttribute_code() {
                    return attribute_code;
                }

                public String getAttribute_id() {
                    return attribute_id;
                }

                public String getAttribute_name() {
                    return attribute_name;
                }

                public String getAttribute_value() {
                    return attribute_value;
                }

                public String getAttribute_value_extra() {
                    return attribute_value_extra;
                }

                public String getAttribute_value_id() {
                    return attribute_value_id;
                }

                public String getAttribute_value_id_extra() {
                    return attribute_value_id_extra;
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

                /**
                 * No equals or hashCode override exists on this class, so two entries with equal
                 * ids are different objects to List.contains or a HashSet unless they are the same
                 * instance.
                 */
                public String getId() {
                    return id;
                }

                public String getReference_id() {
                    return reference_id;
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
                 * Returns the stored text as is, with no trimming, so surrounding spaces survive
                 * into any comparison the caller makes.
                 */
                public String getValue() {
                    return value;
                }

                public void setAttribute_code(String attribute_code) {
                    this.attribute_code = attribute_code;
                }

                public void setAttribute_id(String attribute_id) {
                    this.attribute_id = attribute_id;
                }

                public void setAttribute_name(String attribute_name) {
                    this.attribute_name = attribute_name;
                }

                public void setAttribute_value(String attribute_value) {
                    this.attribute_value = attribute_value;
                }

                public void setAttribute_value_extra(String attribute_value_extra) {
                    this.attribute_value_extra = attribute_value_extra;
                }

                public void setAttribute_value_id(String attribute_value_id) {
                    this.attribute_value_id = attribute_value_id;
                }

                public void setAttribute_value_id_extra(String attribute_value_id_extra) {
                    this.attribute_value_id_extra = attribute_value_id_extra;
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

                public void setId(String id) {
                    this.id = id;
                }

                public void setReference_id(String reference_id) {
                    this.reference_id = reference_id;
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

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * A two-field entry holding only id and value, both String. Like the larger entry
             * types, it inherits Object's toString, so logging an instance prints the class name
             * and a hash, not its contents.
             */
            public static class LoanAdminChargeCycleBean {

                private String id;
                private String value;

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Same two fields as LoanAdminChargeCycleBean, but a separate type, so an entry of one
             * cannot be put in the other's list without copying id and value across.
             */
            public static class LoanChargeCycleBean {

                private String id;
                private String value;

                public String getId() {
                    return id;
                }

                public String getValue() {
                    return value;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Same eighteen String fields as FundraisingPeriodBean but no shared supertype or
             * interface. Helper code that reads, say, getValue across these entry types must be
             * written once per type or use reflection.
             */
            public static class LoanFrequencyBeanX {

                private String attribute_code;
                private String attribute_id;
                private String attribute_name;
                private String attribute_value;
                private String attribute_value_extra;
                private String attribute_value_id;
                private String attribute_value_id_extra;
                private String created_at;
                private String created_by;
                private String created_by_name;
                private String deleted_at;
                private String deleted_by;
                /**
                 * Like every field in these entries, id is not final, so any holder can change it
                 * after the entry is placed in a list.
                 */
                private String id;
                private String reference_id;
                private String updated_at;
                private String updated_by;
                private String updated_by_name;
                private String value;

                public String getAttribute_code() {
                    return attribute_code;
                }

                public String getAttribute_id() {
                    return attribute_id;
                }

                public String getAttribute_name() {
                    return attribute_name;
                }

                public String getAttribute_value() {
                    return attribute_value;
                }

                public String getAttribute_value_extra() {
                    return attribute_value_extra;
                }

                public String getAttribute_value_id() {
                    return attribute_value_id;
                }

                public String getAttribute_value_id_extra() {
                    return attribute_value_id_extra;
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

                public String getId() {
                    return id;
                }

                public String getReference_id() {
                    return reference_id;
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

                public String getValue() {
                    return value;
                }

                public void setAttribute_code(String attribute_code) {
                    this.attribute_code = attribute_code;
                }

                public void setAttribute_id(String attribute_id) {
                    this.attribute_id = attribute_id;
                }

                public void setAttribute_name(String attribute_name) {
                    this.attribute_name = attribute_name;
                }

                public void setAttribute_value(String attribute_value) {
                    this.attribute_value = attribute_value;
                }

                public void setAttribute_value_extra(String attribute_value_extra) {
                    this.attribute_value_extra = attribute_value_extra;
                }

                public void setAttribute_value_id(String attribute_value_id) {
                    this.attribute_value_id = attribute_value_id;
                }

                public void setAttribute_value_id_extra(String attribute_value_id_extra) {
                    this.attribute_value_id_extra = attribute_value_id_extra;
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

                public void setId(String id) {
                    this.id = id;
                }

                public void setReference_id(String reference_id) {
                    this.reference_id = reference_id;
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

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Another copy of the eighteen-field shape. A field added to one of these six classes
             * is not present on the others unless it is added to each.
             */
            public static class LoanFrozenDepositBeanX {

                private String attribute_code;
                private String attribute_id;
                private String attribute_name;
                private String attribute_value;
                private String attribute_value_extra;
                private String attribute_value_id;
                private String attribute_value_id_extra;
                private String created_at;
                private String created_by;
                private String created_by_name;
                private String deleted_at;
                private String deleted_by;
                /**
                 * Stored as text; comparing ids from different lists means comparing strings, so
                 * "01" and "1" count as different.
                 */
                private String id;
                private String reference_id;
                private String updated_at;
                private String updated_by;
                private String updated_by_name;
                private String value;

                public String getAttribute_code() {
                    return attribute_code;
                }

                public String getAttribute_id() {
                    return attribute_id;
                }

                public String getAttribute_name() {
                    return attribute_name;
                }

                public String getAttribute_value() {
                    return attribute_value;
                }

                public String getAttribute_value_extra() {
                    return attribute_value_extra;
                }

                public String getAttribute_value_id() {
                    return attribute_value_id;
                }

                public String getAttribute_value_id_extra() {
                    return attribute_value_id_extra;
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

                /**
                 * Returns null for an entry whose id was never set; callers using it as a map key
                 * must handle that case.
                 */
                public String getId() {
                    return id;
                }

                public String getReference_id() {
                    return reference_id;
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

                public String getValue() {
                    return value;
                }

                public void setAttribute_code(String attribute_code) {
                    this.attribute_code = attribute_code;
                }

                public void setAttribute_id(String attribute_id) {
                    this.attribute_id = attribute_id;
                }

                public void setAttribute_name(String attribute_name) {
                    this.attribute_name = attribute_name;
                }

                public void setAttribute_value(String attribute_value) {
                    this.attribute_value = attribute_value;
                }

                public void setAttribute_value_extra(String attribute_value_extra) {
                    this.attribute_value_extra = attribute_value_extra;
                }

                public void setAttribute_value_id(String attribute_value_id) {
                    this.attribute_value_id = attribute_value_id;
                }

                public void setAttribute_value_id_extra(String attribute_value_id_extra) {
                    this.attribute_value_id_extra = attribute_value_id_extra;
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

                public void setId(String id) {
                    this.id = id;
                }

                public void setReference_id(String reference_id) {
                    this.reference_id = reference_id;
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

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Entry type for loan_period with the common eighteen String fields. Any duration it
             * holds stays text until a caller parses it.
             */
            public static class LoanPeriodBean {

                private String attribute_code;
                private String attribute_id;
                private String attribute_name;
                private String attribute_value;
                private String attribute_value_extra;
                private String attribute_value_id;
                private String attribute_value_id_extra;
                private String created_at;
                private String created_by;
                private String created_by_name;
                private String deleted_at;
                private String deleted_by;
                private String id;
                private String reference_id;
                private String updated_at;
                private String updated_by;
                private String updated_by_name;
                /**
                 * value and attribute_value are separate fields; which one a screen or calculation
                 * uses is decided outside this class.
                 */
                private String value;

                public String getAttribute_code() {
                    return attribute_code;
                }

                public String getAttribute_id() {
                    return attribute_id;
                }

                public String getAttribute_name() {
                    return attribute_name;
                }

                public String getAttribute_value() {
                    return attribute_value;
                }

                public String getAttribute_value_extra() {
                    return attribute_value_extra;
                }

                public String getAttribute_value_id() {
                    return attribute_value_id;
                }

                public String getAttribute_value_id_extra() {
                    return attribute_value_id_extra;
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

                public String getId() {
                    return id;
                }

                public String getReference_id() {
                    return reference_id;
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
                 * Plain read of value. A caller that needs a number must parse it, for example
                 * Integer.parseInt("12") gives 12, while null or "" throws NumberFormatException.
                 */
                public String getValue() {
                    return value;
                }

                public void setAttribute_code(String attribute_code) {
                    this.attribute_code = attribute_code;
                }

                public void setAttribute_id(String attribute_id) {
                    this.attribute_id = attribute_id;
                }

                public void setAttribute_name(String attribute_name) {
                    this.attribute_name = attribute_name;
                }

                public void setAttribute_value(String attribute_value) {
                    this.attribute_value = attribute_value;
                }

                public void setAttribute_value_extra(String attribute_value_extra) {
                    this.attribute_value_extra = attribute_value_extra;
                }

                public void setAttribute_value_id(String attribute_value_id) {
                    this.attribute_value_id = attribute_value_id;
                }

                public void setAttribute_value_id_extra(String attribute_value_id_extra) {
                    this.attribute_value_id_extra = attribute_value_id_extra;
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

                public void setId(String id) {
                    this.id = id;
                }

                public void setReference_id(String reference_id) {
                    this.reference_id = reference_id;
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

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Entry type for loan_repayment_type with the common eighteen String fields and no
             * validation on any of them.
             */
            public static class LoanRepaymentTypeBeanX {

                private String attribute_code;
                private String attribute_id;
                private String attribute_name;
                private String attribute_value;
                private String attribute_value_extra;
                private String attribute_value_id;
                private String attribute_value_id_extra;
                private String created_at;
                private String created_by;
                private String created_by_name;
                private String deleted_at;
                private String deleted_by;
                /**
                 * Not checked against the other fields, so id can repeat or be null.
                 */
                private String id;
                private String reference_id;
                private String updated_at;
                private String updated_by;
                private String updated_by_name;
                private String value;

                public String getAttribute_code() {
                    return attribute_code;
                }

                public String getAttribute_id() {
                    return attribute_id;
                }

                public String getAttribute_name() {
                    return attribute_name;
                }

                public String getAttribute_value() {
                    return attribute_value;
                }

                public String getAttribute_value_extra() {
                    return attribute_value_extra;
                }

                public String getAttribute_value_id() {
                    return attribute_value_id;
                }

                public String getAttribute_value_id_extra() {
                    return attribute_value_id_extra;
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

                public String getId() {
                    return id;
                }

                public String getReference_id() {
                    return reference_id;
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
                 * Returns the stored reference; String is immutable, so returning it directly
                 * cannot let callers alter this entry.
                 */
                public String getValue() {
                    return value;
                }

                public void setAttribute_code(String attribute_code) {
                    this.attribute_code = attribute_code;
                }

                public void setAttribute_id(String attribute_id) {
                    this.attribute_id = attribute_id;
                }

                public void setAttribute_name(String attribute_name) {
                    this.attribute_name = attribute_name;
                }

                public void setAttribute_value(String attribute_value) {
                    this.attribute_value = attribute_value;
                }

                public void setAttribute_value_extra(String attribute_value_extra) {
                    this.attribute_value_extra = attribute_value_extra;
                }

                public void setAttribute_value_id(String attribute_value_id) {
                    this.attribute_value_id = attribute_value_id;
                }

                public void setAttribute_value_id_extra(String attribute_value_id_extra) {
                    this.attribute_value_id_extra = attribute_value_id_extra;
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

                public void setId(String id) {
                    this.id = id;
                }

                public void setReference_id(String reference_id) {
                    this.reference_id = reference_id;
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

                public void setValue(String value) {
                    this.value = value;
                }
            }

            /**
             * Entry type for loan_sector with the common eighteen String fields, stored and
             * returned unchanged.
             */
            public static class LoanSectorBeanX {

                private String attribute_code;
                private String attribute_id;
                private String attribute_name;
                private String attribute_value;
                private String attribute_value_extra;
                private String attribute_value_id;
                private String attribute_value_id_extra;
                private String created_at;
                private String created_by;
                private String created_by_name;
                private String deleted_at;
                private String deleted_by;
                /**
                 * Uniqueness across the loan_sector list is not enforced; duplicate ids stay side
                 * by side in list order.
                 */
                private String id;
                private String reference_id;
                private String updated_at;
                private String updated_by;
                private String updated_by_name;
                private String value;

                public String getAttribute_code() {
                    return attribute_code;
                }

                public String getAttribute_id() {
                    return attribute_id;
                }

                public String getAttribute_name() {
                    return attribute_name;
                }

                public String getAttribute_value() {
                    return attribute_value;
                }

                public String getAttribute_value_extra() {
                    return attribute_value_extra;
                }

                public String getAttribute_value_id() {
                    return attribute_value_id;
                }

                public String getAttribute_value_id_extra() {
                    return attribute_value_id_extra;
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

                public String getId() {
                    return id;
                }

                public String getReference_id() {
                    return reference_id;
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
                 * Direct read with no fallback to attribute_value when value is null.
                 */
                public String getValue() {
                    return value;
                }

                public void setAttribute_code(String attribute_code) {
                    this.attribute_code = attribute_code;
                }

                public void setAttribute_id(String attribute_id) {
                    this.attribute_id = attribute_id;
                }

                public void setAttribute_name(String attribute_name) {
                    this.attribute_name = attribute_name;
                }

                public void setAttribute_value(String attribute_value) {
                    this.attribute_value = attribute_value;
                }

                public void setAttribute_value_extra(String attribute_value_extra) {
                    this.attribute_value_extra = attribute_value_extra;
                }

                public void setAttribute_value_id(String attribute_value_id) {
                    this.attribute_value_id = attribute_value_id;
                }

                public void setAttribute_value_id_extra(String attribute_value_id_extra) {
                    this.attribute_value_id_extra = attribute_value_id_extra;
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

                public void setId(String id) {
                    this.id = id;
                }

                public void setReference_id(String reference_id) {
                    this.reference_id = reference_id;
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
                 * Overwrites value alone; attribute_value and the audit fields keep their earlier
                 * contents.
                 */
                public void setValue(String value) {
                    this.value = value;
                }
            }
        }


        /**
         * One entry of holding_account_option. All three fields are String, including
         * is_supported, so a support check is a string comparison the caller makes.
         */
        public static class HoldingAccountOptionBean {

            private String id;
            /**
             * Text, not a boolean. Comparing with a literal needs equals, and calling equals on
             * the returned value when it is null throws NullPointerException, whereas
             * "literal".equals(value) returns false.
             */
            private String is_supported;
            /**
             * Plain text, with no check against any list of codes and no link to id.
             */
            private String module_code;

            public String getId() {
                return id;
            }

            public String getIs_supported() {
                return is_supported;
            }

            public String getModule_code() {
                return module_code;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_supported(String is_supported) {
                this.is_supported = is_supported;
            }

            public void setModule_code(String module_code) {
                this.module_code = module_code;
            }
        }

        /**
         * One entry of return_sharing. Every field is text, and nothing checks that entries agree
         * with each other or that their percentages add up to any total.
         */
        public static class ReturnSharingBean {

            private String id;
            /**
             * Kept as a String. For example, new BigDecimal("12.5") gives 12.5, while a null value
             * throws NullPointerException and an empty one throws NumberFormatException.
             */
            private String percentage;
            /**
             * The three return_sharing_type_* fields and sharing_type are independent, and no code
             * derives one from another, so they can disagree within one entry.
             */
            private String return_sharing_type_code;
            private String return_sharing_type_id;
            private String return_sharing_type_name;
            /**
             * Free text with no check against a set of roles; duplicates across entries are
             * allowed.
             */
            private String role;
            private String sharing_type;

            public String getId() {
                return id;
            }

            /**
             * Returns the raw text; any rounding or scaling is up to the caller after parsing.
             */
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

            /**
             * Accepts any string, including ones that are not numbers, so bad input surfaces only
             * when a caller parses it.
             */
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

            /**
             * Replaces sharing_type alone, and the return_sharing_type_* fields keep whatever they
             * held before.
             */
            public void setSharing_type(String sharing_type) {
                this.sharing_type = sharing_type;
            }
        }
    }
}
