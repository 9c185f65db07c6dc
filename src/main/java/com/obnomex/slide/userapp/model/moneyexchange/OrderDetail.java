/*
 * Holds one order-detail response as a tree of plain beans. The snake_case field names match the
 * JSON keys, and the file uses Gson annotations; Gson binds keys to fields by reflection, by exact
 * name under its default naming. The top level carries a status code, a loosely typed message and
 * one ResultBean. That ResultBean holds one TransactionBean, a ChannelInfo wrapping a RequestInfo,
 * a list of TransactionItemsBean lines, an untyped payment value and a receipt footer. No method
 * computes anything: getters return fields as stored and setters replace them, so callers walk
 * down level by level and null-check each one.
 */
package com.obnomex.slide.userapp.model.moneyexchange;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetail {

    /**
     * Declared as Object, so the value is kept in Gson's generic form. That is a String, a Double
     * for any number, a Boolean, a Map for a JSON object or a List for an array. Callers must test
     * the type before casting: a JSON 5 arrives as Double 5.0, not Integer 5, so casting to
     * Integer throws ClassCastException.
     */
    private Object message;
    /**
     * Null when the response has no result key or carries JSON null. Check it before reaching the
     * transaction, channel info or items below it.
     */
    private ResultBean result;
    /**
     * Primitive, so an absent key leaves it at 0 rather than null, and a missing code cannot be
     * told apart from an explicit 0.
     */
    private int status_code;

    /**
     * Returns whichever generic type was stored in the field, so the instanceof checks noted on
     * the field apply to every caller.
     */
    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Gson reads and writes the field directly, not through this accessor pair. Renaming these
     * methods leaves parsing unchanged, but renaming the field changes the JSON key it binds to.
     */
    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * Static nested, so it can be constructed with no enclosing OrderDetail instance, which Gson
     * needs to create it by itself. The four types nested inside it are static for the same
     * reason, and turning any of them into an inner class would tie construction to an outer
     * object.
     */
    public static class ResultBean {

        /**
         * A single object, not a list. The line items of the same order arrive separately through
         * transaction_items.
         */
        private TransactionBean transaction;
        /**
         * Untyped like message: a JSON object here arrives as a Map keyed by its member names, and
         * a JSON null leaves the field null.
         */
        private Object payment;
        /**
         * Spelled in camel case, unlike its siblings, so with default naming the JSON key must be
         * exactly channelInfo; a key such as channel_info would leave this null.
         */
        private ChannelInfo channelInfo;
        /**
         * Null when the key is absent and empty when the array is []. Elements keep the order of
         * the JSON array, one TransactionItemsBean per entry.
         */
        private List<TransactionItemsBean> transaction_items;

        @Expose
        @SerializedName("receipt_footer")
        private String receipt_footer;


        public TransactionBean getTransaction() {
            return transaction;
        }

        public void setTransaction(TransactionBean transaction) {
            this.transaction = transaction;
        }

        public Object getPayment() {
            return payment;
        }

        public void setPayment(Object payment) {
            this.payment = payment;
        }

        public ChannelInfo getChannelInfo() {
            return channelInfo;
        }

        public void setChannelInfo(ChannelInfo channelInfo) {
            this.channelInfo = channelInfo;
        }

        /**
         * Hands back the bean's own list, not a copy, so adding or removing through the returned
         * list changes this bean too.
         */
        public List<TransactionItemsBean> getTransaction_items() {
            return transaction_items;
        }

        /**
         * Stores the caller's list by reference, so later changes the caller makes to that list
         * show through getTransaction_items().
         */
        public void setTransaction_items(List<TransactionItemsBean> transaction_items) {
            this.transaction_items = transaction_items;
        }

        /**
         * Returns the footer text exactly as stored, or null if the key was absent; no trimming or
         * formatting happens here.
         */
        public String getReceipt_footer() {
            return receipt_footer;
        }

        public void setReceipt_footer(String receipt_footer) {
            this.receipt_footer = receipt_footer;
        }

        /**
         * Mixes String, Object and one double field. Only the String fields and total_amount give
         * typed access; each Object field needs the same type checks as OrderDetail.message.
         */
        public static class TransactionBean {

            /**
             * id and transactionID below are separate keys, matched exactly and case-sensitively,
             * so one never fills the other.
             */
            private String id;
            private String transaction_type_code;
            private String transaction_type;
            /**
             * A camel-case key among snake_case ones; it binds only from a key spelled
             * transactionID, not transaction_id.
             */
            private String transactionID;
            private Object passcode;
            /**
             * transaction_amount and commission are Object, so a numeric JSON value arrives as
             * Double and a quoted one as String. For example, 12.5 yields Double 12.5, while
             * "12.50" yields the String "12.50", and readers must handle both.
             */
            private Object transaction_amount;
            private Object commission;
            private String collection_addr;
            private String collection_store_name;
            private Object payment_mode_name;
            private Object module_code;
            /**
             * user_name and user_profile_id further down are plain text, bound from their own keys
             * and not derived from each other.
             */
            private String user_name;
            private Object country_currency_code;
            private Object upline_name;
            private Object upline_id;
            private String user_profile_id;
            private Object agent_name;
            private Object agent_id;
            private Object agent_commission;
            private Object main_agent_commission;
            private Object channel;
            private Object payment_fee;
            private String remark;
            private Object ref_transaction_id;
            private String confirm_payment_code;
            private String confirm_collection_mode;
            private String status;
            /**
             * Kept as the raw text of the JSON value with no date parsing, so comparing or sorting
             * by time requires the caller to parse it first.
             */
            private String created_at;
            private Object created_by_name;
            private String transaction_type_desc;
            private String from_country_currency_code;
            private String to_country_currency_code;
            /**
             * Kept as text, so any arithmetic must parse it first. An empty or non-numeric value
             * makes Double.parseDouble or new BigDecimal throw NumberFormatException.
             */
            private String selling_price;
            /**
             * The only numeric-typed field of this bean. It stays 0.0 when the key is absent. As a
             * binary double it holds most decimal fractions inexactly, e.g. 0.1 + 0.2 gives
             * 0.30000000000000004, so sums or equality checks on money may need rounding.
             */
            private double total_amount;
            private String description;
            /**
             * Named expired_date here, whereas RequestInfo uses expired_at; they are distinct keys
             * and neither fills the other's field.
             */
            private Object expired_date;
            private String created_by;
            /**
             * deleted_by through updated_by_name are all Object. Each arrives as null, String,
             * Double, Boolean, Map or List depending on the JSON, even though created_by above is
             * typed String.
             */
            private Object deleted_by;
            private Object updated_by;
            private Object deleted_at;
            private Object updated_at;
            private Object updated_by_name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTransaction_type_code() {
                return transaction_type_code;
            }

            public void setTransaction_type_code(String transaction_type_code) {
                this.transaction_type_code = transaction_type_code;
            }

            public String getTransaction_type() {
                return transaction_type;
            }

            public void setTransaction_type(String transaction_type) {
                this.transaction_type = transaction_type;
            }

            public String getTransactionID() {
                return transactionID;
            }

            public void setTransactionID(String transactionID) {
                this.transactionID = transactionID;
            }

            public Object getPasscode() {
                return passcode;
            }

            public void setPasscode(Object passcode) {
                this.passcode = passcode;
            }

            /**
             * Returns the raw generic value; see the field note for the Double-versus-String cases
             * a caller must handle.
             */
            public Object getTransaction_amount() {
                return transaction_amount;
            }

            public void setTransaction_amount(Object transaction_amount) {
                this.transaction_amount = transaction_amount;
            }

            public Object getCommission() {
                return commission;
            }

            public void setCommission(Object commission) {
                this.commission = commission;
            }

            public String getCollection_addr() {
                return collection_addr;
            }

            public void setCollection_addr(String collection_addr) {
                this.collection_addr = collection_addr;
            }

            public String getCollection_store_name() {
                return collection_store_name;
            }

            public void setCollection_store_name(String collection_store_name) {
                this.collection_store_name = collection_store_name;
            }

            public Object getPayment_mode_name() {
                return payment_mode_name;
            }

            public void setPayment_mode_name(Object payment_mode_name) {
                this.payment_mode_name = payment_mode_name;
            }

            public Object getModule_code() {
                return module_code;
            }

            public void setModule_code(Object module_code) {
                this.module_code = module_code;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public Object getCountry_currency_code() {
                return country_currency_code;
            }

            public void setCountry_currency_code(Object country_currency_code) {
                this.country_currency_code = country_currency_code;
            }

            public Object getUpline_name() {
                return upline_name;
            }

            public void setUpline_name(Object upline_name) {
                this.upline_name = upline_name;
            }

            public Object getUpline_id() {
                return upline_id;
            }

            public void setUpline_id(Object upline_id) {
                this.upline_id = upline_id;
            }

            public String getUser_profile_id() {
                return user_profile_id;
            }

            public void setUser_profile_id(String user_profile_id) {
                this.user_profile_id = user_profile_id;
            }

            public Object getAgent_name() {
                return agent_name;
            }

            public void setAgent_name(Object agent_name) {
                this.agent_name = agent_name;
            }

            public Object getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(Object agent_id) {
                this.agent_id = agent_id;
            }

            public Object getAgent_commission() {
                return agent_commission;
            }

            public void setAgent_commission(Object agent_commission) {
                this.agent_commission = agent_commission;
            }

            public Object getMain_agent_commission() {
                return main_agent_commission;
            }

            public void setMain_agent_commission(Object main_agent_commission) {
                this.main_agent_commission = main_agent_commission;
            }

            public Object getChannel() {
                return channel;
            }

            public void setChannel(Object channel) {
                this.channel = channel;
            }

            public Object getPayment_fee() {
                return payment_fee;
            }

            public void setPayment_fee(Object payment_fee) {
                this.payment_fee = payment_fee;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public Object getRef_transaction_id() {
                return ref_transaction_id;
            }

            public void setRef_transaction_id(Object ref_transaction_id) {
                this.ref_transaction_id = ref_transaction_id;
            }

            public String getConfirm_payment_code() {
                return confirm_payment_code;
            }

            public void setConfirm_payment_code(String confirm_payment_code) {
                this.confirm_payment_code = confirm_payment_code;
            }

            public String getConfirm_collection_mode() {
                return confirm_collection_mode;
            }

            public void setConfirm_collection_mode(String confirm_collection_mode) {
                this.confirm_collection_mode = confirm_collection_mode;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public Object getCreated_by_name() {
                return created_by_name;
            }

            public void setCreated_by_name(Object created_by_name) {
                this.created_by_name = created_by_name;
            }

            public String getTransaction_type_desc() {
                return transaction_type_desc;
            }

            public void setTransaction_type_desc(String transaction_type_desc) {
                this.transaction_type_desc = transaction_type_desc;
            }

            public String getFrom_country_currency_code() {
                return from_country_currency_code;
            }

            public void setFrom_country_currency_code(String from_country_currency_code) {
                this.from_country_currency_code = from_country_currency_code;
            }

            public String getTo_country_currency_code() {
                return to_country_currency_code;
            }

            public void setTo_country_currency_code(String to_country_currency_code) {
                this.to_country_currency_code = to_country_currency_code;
            }

            public String getSelling_price() {
                return selling_price;
            }

            public void setSelling_price(String selling_price) {
                this.selling_price = selling_price;
            }

            /**
             * Returns 0.0 both when the key was absent and when the JSON held 0, so a zero here
             * does not prove the key was present.
             */
            public double getTotal_amount() {
                return total_amount;
            }

            public void setTotal_amount(double total_amount) {
                this.total_amount = total_amount;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public Object getExpired_date() {
                return expired_date;
            }

            public void setExpired_date(Object expired_date) {
                this.expired_date = expired_date;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public Object getDeleted_by() {
                return deleted_by;
            }

            public void setDeleted_by(Object deleted_by) {
                this.deleted_by = deleted_by;
            }

            public Object getUpdated_by() {
                return updated_by;
            }

            public void setUpdated_by(Object updated_by) {
                this.updated_by = updated_by;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public Object getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(Object updated_at) {
                this.updated_at = updated_at;
            }

            public Object getUpdated_by_name() {
                return updated_by_name;
            }

            public void setUpdated_by_name(Object updated_by_name) {
                this.updated_by_name = updated_by_name;
            }
        }

        /**
         * A one-field wrapper that mirrors a nested JSON object holding a request member. Reaching
         * the request data takes getResult().getChannelInfo().getRequest(), and any of those three
         * steps can yield null.
         */
        public static class ChannelInfo {

            /**
             * The fully qualified nested name points to the RequestInfo declared below in
             * ResultBean; the JSON key for this field is request.
             */
            private OrderDetail.ResultBean.RequestInfo request;

            public OrderDetail.ResultBean.RequestInfo getRequest() {
                return request;
            }

            public void setRequest(OrderDetail.ResultBean.RequestInfo request) {
                this.request = request;
            }
        }

        /**
         * Declared in ResultBean rather than inside ChannelInfo, so it is reachable as
         * OrderDetail.ResultBean.RequestInfo. Its currency-code, amount and payment_code fields
         * use the same names as PaymentInfo's fields.
         */
        public static class RequestInfo {
            private Object reference_transactionID;
            private String channel_id;
            /**
             * Typed Object here, as is collection_addr, whereas TransactionBean types both as
             * String. The same key name can therefore give a String in one bean and any generic
             * JSON type in this one.
             */
            private  Object collection_store_name;
            private Object collection_addr;
            private Object paid_at;
            private String user_profile_id;
            private String status;
            /**
             * to_amount here and from_amount further down are both text, so any arithmetic between
             * them needs both parsed first, and a null or empty value must be handled before
             * parsing.
             */
            private String to_amount;
            private String from_country_currency_code;
            private String to_country_currency_code;
            private String created_at;
            private Object created_by_name;
            private String created_by;
            private Object deleted_by;
            private Object updated_by;
            private Object deleted_at;
            private Object updated_at;
            private Object updated_by_name;
            private Object expired_at;
            /**
             * id, transactionID and payment_request_id below are three separate keys; each is
             * filled only from its own exact name.
             */
            private String id;
            private String transactionID;
            private String payment_request_id;
            private String payment_code;
            private String from_amount;
            /**
             * Typed String, so the JSON value under this key must be a string, number or boolean,
             * which Gson turns into text. A JSON object or array here makes the whole parse fail
             * with a JsonSyntaxException, and the same holds for every String field in this file.
             */
            private String payment_info;
            /**
             * Object here but String in TransactionBean, so code reading both remarks must treat
             * them differently.
             */
            private Object remark;

            public Object getReference_transactionID() {
                return reference_transactionID;
            }

            public void setReference_transactionID(Object reference_transactionID) {
                this.reference_transactionID = reference_transactionID;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public Object getCollection_store_name() {
                return collection_store_name;
            }

            public void setCollection_store_name(Object collection_store_name) {
                this.collection_store_name = collection_store_name;
            }

            public Object getCollection_addr() {
                return collection_addr;
            }

            public void setCollection_addr(Object collection_addr) {
                this.collection_addr = collection_addr;
            }

            public Object getPaid_at() {
                return paid_at;
            }

            public void setPaid_at(Object paid_at) {
                this.paid_at = paid_at;
            }

            public String getUser_profile_id() {
                return user_profile_id;
            }

            public void setUser_profile_id(String user_profile_id) {
                this.user_profile_id = user_profile_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTo_amount() {
                return to_amount;
            }

            public void setTo_amount(String to_amount) {
                this.to_amount = to_amount;
            }

            public String getFrom_country_currency_code() {
                return from_country_currency_code;
            }

            public void setFrom_country_currency_code(String from_country_currency_code) {
                this.from_country_currency_code = from_country_currency_code;
            }

            public String getTo_country_currency_code() {
                return to_country_currency_code;
            }

            public void setTo_country_currency_code(String to_country_currency_code) {
                this.to_country_currency_code = to_country_currency_code;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public Object getCreated_by_name() {
                return created_by_name;
            }

            public void setCreated_by_name(Object created_by_name) {
                this.created_by_name = created_by_name;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public Object getDeleted_by() {
                return deleted_by;
            }

            public void setDeleted_by(Object deleted_by) {
                this.deleted_by = deleted_by;
            }

            public Object getUpdated_by() {
                return updated_by;
            }

            public void setUpdated_by(Object updated_by) {
                this.updated_by = updated_by;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public Object getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(Object updated_at) {
                this.updated_at = updated_at;
            }

            public Object getUpdated_by_name() {
                return updated_by_name;
            }

            public void setUpdated_by_name(Object updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            public Object getExpired_at() {
                return expired_at;
            }

            public void setExpired_at(Object expired_at) {
                this.expired_at = expired_at;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTransactionID() {
                return transactionID;
            }

            public void setTransactionID(String transactionID) {
                this.transactionID = transactionID;
            }

            public String getPayment_request_id() {
                return payment_request_id;
            }

            public void setPayment_request_id(String payment_request_id) {
                this.payment_request_id = payment_request_id;
            }

            public String getPayment_code() {
                return payment_code;
            }

            public void setPayment_code(String payment_code) {
                this.payment_code = payment_code;
            }

            public String getFrom_amount() {
                return from_amount;
            }

            public void setFrom_amount(String from_amount) {
                this.from_amount = from_amount;
            }

            public String getPayment_info() {
                return payment_info;
            }

            public void setPayment_info(String payment_info) {
                this.payment_info = payment_info;
            }

            public Object getRemark() {
                return remark;
            }

            public void setRemark(Object remark) {
                this.remark = remark;
            }


        }

        /**
         * One instance per entry of ResultBean.transaction_items. Every quantity and price is kept
         * as text here, while RequestionModel's ItemsBean types quantity and net_amount as double.
         */
        public static class TransactionItemsBean {

            private String id;
            private String transaction_id;
            private String item_id;
            private String name;
            private String description;
            private String item_type;
            /**
             * Text, so sorting lines by it as strings puts "10" before "2"; parse it to an integer
             * to order lines numerically.
             */
            private String line_no;
            /**
             * quantity, unit_price and net_amount are held independently as text; the bean derives
             * none of them from the others, and arithmetic needs each parsed first.
             */
            private String quantity;
            private String unit_price;
            private String net_amount;
            private Object reference_id;
            private Object agent_id;
            /**
             * Comparing this with quantity requires parsing both, e.g. "1" refunded of "3" only
             * becomes 1 < 3 after conversion.
             */
            private String refunded_quantity;
            private String created_at;
            private Object created_by_name;
            private String created_by;
            private Object updated_by_name;
            private Object updated_by;
            private Object updated_at;
            private Object deleted_at;
            private Object deleted_by;
            /**
             * Object like the other reference ids, so it is null when absent, or a String or
             * Double depending on how the JSON writes it.
             */
            private Object ref_transaction_item_id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTransaction_id() {
                return transaction_id;
            }

            public void setTransaction_id(String transaction_id) {
                this.transaction_id = transaction_id;
            }

            public String getItem_id() {
                return item_id;
            }

            public void setItem_id(String item_id) {
                this.item_id = item_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getItem_type() {
                return item_type;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public String getLine_no() {
                return line_no;
            }

            public void setLine_no(String line_no) {
                this.line_no = line_no;
            }

            /**
             * Returns the text unchanged; a caller computing a line total must parse it together
             * with unit_price.
             */
            public String getQuantity() {
                return quantity;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public String getUnit_price() {
                return unit_price;
            }

            public void setUnit_price(String unit_price) {
                this.unit_price = unit_price;
            }

            public String getNet_amount() {
                return net_amount;
            }

            public void setNet_amount(String net_amount) {
                this.net_amount = net_amount;
            }

            public Object getReference_id() {
                return reference_id;
            }

            public void setReference_id(Object reference_id) {
                this.reference_id = reference_id;
            }

            public Object getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(Object agent_id) {
                this.agent_id = agent_id;
            }

            public String getRefunded_quantity() {
                return refunded_quantity;
            }

            public void setRefunded_quantity(String refunded_quantity) {
                this.refunded_quantity = refunded_quantity;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public Object getCreated_by_name() {
                return created_by_name;
            }

            public void setCreated_by_name(Object created_by_name) {
                this.created_by_name = created_by_name;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public Object getUpdated_by_name() {
                return updated_by_name;
            }

            public void setUpdated_by_name(Object updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            public Object getUpdated_by() {
                return updated_by;
            }

            public void setUpdated_by(Object updated_by) {
                this.updated_by = updated_by;
            }

            public Object getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(Object updated_at) {
                this.updated_at = updated_at;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public Object getDeleted_by() {
                return deleted_by;
            }

            public void setDeleted_by(Object deleted_by) {
                this.deleted_by = deleted_by;
            }

            public Object getRef_transaction_item_id() {
                return ref_transaction_item_id;
            }

            public void setRef_transaction_item_id(Object ref_transaction_item_id) {
                this.ref_transaction_item_id = ref_transaction_item_id;
            }
        }


    }
}
