/*
 * Carries a set of multi-remittance filter choices: service provider id, payment group code,
 * payment attribute, delivery time, source and target currency codes, and a list of FilterOption
 * entries. Because the class implements Serializable, every field must be serializable. The
 * strings are, but the list and each FilterOption in it must be too, or writing the object fails
 * with NotSerializableException. All fields are null until set.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.multi_remittance.FilterOption;

import java.io.Serializable;
import java.util.List;

public class FilterMultiRemit implements Serializable{

    public static final String OBJ_NAME = "FilterMultiRemit";
    /**
     * A fixed version id. Keeping it unchanged lets instances serialized earlier still be read
     * after compatible edits to the class.
     */
    private static final long serialVersionUID = -4031297633377704961L;
    private String service_provider_id, payment_group_code, payment_attribute,
            delivery_time, from_country_currency_code, to_country_currency_code;

    private List<FilterOption> filterOptionList;

    public String getDelivery_time() {
        return delivery_time;
    }

    public List<FilterOption> getFilterOptionList() {
        return filterOptionList;
    }

    public String getFrom_country_currency_code() {
        return from_country_currency_code;
    }

    public String getPayment_attribute() {
        return payment_attribute;
    }

    public String getPayment_group_code() {
        return payment_group_code;
    }

    public String getService_provider_id() {
        return service_provider_id;
    }

    public String getTo_country_currency_code() {
        return to_country_currency_code;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public void setFilterOptionList(List<FilterOption> filterOptionList) {
        this.filterOptionList = filterOptionList;
    }

    public void setFrom_country_currency_code(String from_country_currency_code) {
        this.from_country_currency_code = from_country_currency_code;
    }

    public void setPayment_attribute(String payment_attribute) {
        this.payment_attribute = payment_attribute;
    }

    public void setPayment_group_code(String payment_group_code) {
        this.payment_group_code = payment_group_code;
    }

    public void setService_provider_id(String service_provider_id) {
        this.service_provider_id = service_provider_id;
    }

    public void setTo_country_currency_code(String to_country_currency_code) {
        this.to_country_currency_code = to_country_currency_code;
    }
}
