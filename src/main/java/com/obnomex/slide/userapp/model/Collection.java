/*
 * Represents one selectable payment or cash-out option. It holds a name, an image resource id and
 * the mode object it stands for, plus flags for whether it is selected and whether it is for a
 * teller. There are three mode fields because they come from different models: a remittance
 * cash-out mode, a check-bill PaymentMode and a top-up-channel PaymentMode. The last is written
 * with its full package name because both PaymentMode classes share a simple name. Mode fields
 * that are not set stay null.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.checkbill.PaymentMode;
import com.obnomex.slide.userapp.model.remittanceconfig.CashOutPaymentMode;

public class Collection {

    public static final String OBJ_NAME="Collection";

    private CashOutPaymentMode cashOutMode;
    private String name;
    private PaymentMode paymentMode;
    private com.obnomex.slide.userapp.model.topupchannel.PaymentMode paymentModeTopUp;
    private int imgResourceId;
    private boolean isSelected=false;
    private boolean isForTeller=false;

    public CashOutPaymentMode getCashOutMode() {
        return cashOutMode;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public String getName() {
        return name;
    }

    public PaymentMode getPaymentMode() {
        return paymentMode;
    }

    public com.obnomex.slide.userapp.model.topupchannel.PaymentMode getPaymentModeTopUp() {
        return paymentModeTopUp;
    }

    public boolean isForTeller() {
        return isForTeller;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setCashOutMode(CashOutPaymentMode cashOutMode) {
        this.cashOutMode = cashOutMode;
    }

    public void setForTeller(boolean forTeller) {
        isForTeller = forTeller;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    /**
     * The setter is named setIsSelected, while the getter is isSelected. Both boolean flags start
     * as false.
     */
    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMode(PaymentMode paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPaymentModeTopUp(com.obnomex.slide.userapp.model.topupchannel.PaymentMode paymentModeTopUp) {
        this.paymentModeTopUp = paymentModeTopUp;
    }
}
