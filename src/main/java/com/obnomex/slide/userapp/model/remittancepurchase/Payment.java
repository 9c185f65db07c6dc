package com.obnomex.slide.userapp.model.remittancepurchase;

import com.google.gson.u.a_2;
import com.google.gson.u.c_2;

/**
 * One payment entry in Result. Unlike Collection, additional_info here is a plain Object, so
 * callers must check its runtime type before casting; it is not typed as AdditionalInfo.
 */
public class Payment {

    @a_2
    @c_2("additional_info")
    private Object additionalInfo;
    @a_2
    @c_2("amount")
    private String amount;
    @a_2
    @c_2("id")
    private String id;
    @a_2
    @c_2("payment_code")
    private String paymentCode;
    @a_2
    @c_2("status")
    private String status;

    public Object getAdditionalInfo() {
        return additionalInfo;
    }

    public String getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getStatus() {
        return status;
    }

    public void setAdditionalInfo(Object additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaymentCode(String paymentCode) {
        this.paymentCode = paymentCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
