/*
 * Body of a bill check response, nested in CheckBill: it ties a bill request id to the amounts, an
 * optional inquiry block and the product fee breakdown. amount, display_amount and selling_price
 * stay strings while the fee totals under productFee are doubles, so combining them needs parsing
 * first.
 */
package com.obnomex.slide.userapp.model.checkbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Result {

    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("bill_request_id")
    @Expose
    private String billRequestId;
    @SerializedName("display_amount")
    @Expose
    private String displayAmount;
    /**
     * Null when the response has no inquiry_response key, since nothing initializes it; check it
     * before reading customer details.
     */
    @SerializedName("inquiry_response")
    @Expose
    private InquiryResponse inquiryResponse;
    /**
     * Primitive, so it reads false when is_inquirable is missing.
     */
    @SerializedName("is_inquirable")
    @Expose
    private boolean isInquirable;
    /**
     * Also null unless the JSON supplies product_fee.
     */
    @SerializedName("product_fee")
    @Expose
    private ProductFee productFee;
    @SerializedName("selling_price")
    @Expose
    private String sellingPrice;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBillRequestId() {
        return billRequestId;
    }

    public void setBillRequestId(String billRequestId) {
        this.billRequestId = billRequestId;
    }


    public String getDisplayAmount() {
        return displayAmount;
    }

    public void setDisplayAmount(String displayAmount) {
        this.displayAmount = displayAmount;
    }

    public InquiryResponse getInquiryResponse() {
        return inquiryResponse;
    }

    public void setInquiryResponse(InquiryResponse inquiryResponse) {
        this.inquiryResponse = inquiryResponse;
    }

    public boolean isIsInquirable() {
        return isInquirable;
    }

    public void setIsInquirable(boolean isInquirable) {
        this.isInquirable = isInquirable;
    }

    public ProductFee getProductFee() {
        return productFee;
    }

    public void setProductFee(ProductFee productFee) {
        this.productFee = productFee;
    }


    public String getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(String sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

}
