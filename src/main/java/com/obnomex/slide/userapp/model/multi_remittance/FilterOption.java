/*
 * Describes one selectable item in a filter list. It holds display data (name, url, drawable,
 * color, type, checked, code), a typeFilter tag, and three optional data objects: a payment mode
 * group, a delivery time and a remittance provider. The class is Serializable, so an instance can
 * be written as a whole. Every field is set through a plain setter with no checks between fields.
 */
package com.obnomex.slide.userapp.model.multi_remittance;

import com.obnomex.slide.userapp.model.collection_option.DeliveryTime;
import com.obnomex.slide.userapp.model.collection_option.PaymentModeGroup;
import com.obnomex.slide.userapp.model.remittancecompany.Result;

import java.io.Serializable;

public class FilterOption implements Serializable {
    //data Object
    private String name;
    private String url;
    /**
     * drawable and color are ints that read 0 when unset.
     */
    private int drawable;
    private int color;
    private int type;
    private boolean checked;
    private String code;
    /**
     * The TYPE_ constants are distinct ints meant for the type field. Nothing checks that type
     * holds one of them, and an unset type reads 0, which matches none of them.
     */
    public static final int TYPE_BANKACCOUNT_ITEM =66;
    public static final int TYPE_CASHPICKUP_ITEM =55;

    /**
     * A fixed serial version keeps instances serialized earlier readable after compatible changes;
     * changing this number makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = -8459450649542762161L;
    public static final int TYPE_CHECK_BOX =22;
    public static final int TYPE_CHECK_BOX_WITH_IMG =44;
    public static final int TYPE_RADIO =11;
    public static final int TYPE_RADIO_NO_IMAGE =77;

    public static final int TYPE_SECTION =33;

    //type Filter
    public static final int FILTER_NONE=0;
    public static final int FILTER_COLLECTION=1;
    public static final int FILTER_DELIVERYTIME=2;
    public static final int FILTER_REMITPROVIDER=3;
    public static final int FILTER_PAYMENTMODE=4;
    /**
     * Starts at FILTER_NONE (0), the same value an unset int would have. Setting typeFilter
     * neither sets nor clears any of the three data fields below.
     */
    private int typeFilter=FILTER_NONE;

    //Filter data
    private PaymentModeGroup paymentModeGroup;
    /**
     * To serialize an instance, each of these three fields must be null or of a Serializable
     * class; otherwise ObjectOutputStream throws NotSerializableException.
     */
    private DeliveryTime deliveryTime;
    private Result remitprovider;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public PaymentModeGroup getPaymentModeGroup() {
        return paymentModeGroup;
    }

    public void setPaymentModeGroup(PaymentModeGroup paymentModeGroup) {
        this.paymentModeGroup = paymentModeGroup;
    }

    public DeliveryTime getDeliveryTime() {
        return deliveryTime;
    }

    public void setDeliveryTime(DeliveryTime deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public Result getRemitprovider() {
        return remitprovider;
    }

    public void setRemitprovider(Result remitprovider) {
        this.remitprovider = remitprovider;
    }

    public int getTypeFilter() {
        return typeFilter;
    }

    public void setTypeFilter(int typeFilter) {
        this.typeFilter = typeFilter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
