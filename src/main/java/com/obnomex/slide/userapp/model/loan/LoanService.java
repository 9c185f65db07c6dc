package com.obnomex.slide.userapp.model.loan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.loan.myapplication.TermsAndConditionUrl;

import java.util.List;

/**
 * Gson model of one LoanService object in the loan response:
 * keys amount, by, checked, completed, detail, id, img_res, img_url ....
 */
public class LoanService {
    @SerializedName("amount")
    @Expose
    private String amount;
    @SerializedName("by")
    @Expose
    private String by;
    @SerializedName("checked")
    @Expose
    private boolean checked;
    @SerializedName("completed")
    @Expose
    private boolean completed;
    @SerializedName("detail")
    @Expose
    private String detail;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("img_res")
    @Expose
    private int imgRes;
    @SerializedName("img_url")
    @Expose
    private String imgUrl;
    @SerializedName("info")
    @Expose
    private String info;
    @SerializedName("loan_borrower")
    @Expose
    private List<MyApplication.ResultBean.LoanBorrowerBean> loanBorrower;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_color")
    @Expose
    private int nameColor;
    @SerializedName("percen")
    @Expose
    private String percen;
    @SerializedName("purpose")
    @Expose
    private String purpose;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("symbol")
    @Expose
    private String symbol;
    @SerializedName("this_country_currency")
    @Expose
    private Result thisCountryCurrency;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("web_view_url")
    @Expose
    private TermsAndConditionUrl webViewUrl;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBy() {
        return by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public List<MyApplication.ResultBean.LoanBorrowerBean> getLoanBorrower() {
        return loanBorrower;
    }

    public void setLoanBorrower(List<MyApplication.ResultBean.LoanBorrowerBean> loanBorrower) {
        this.loanBorrower = loanBorrower;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNameColor() {
        return nameColor;
    }

    public void setNameColor(int nameColor) {
        this.nameColor = nameColor;
    }

    public String getPercen() {
        return percen;
    }

    public void setPercen(String percen) {
        this.percen = percen;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Result getThisCountryCurrency() {
        return thisCountryCurrency;
    }

    public void setThisCountryCurrency(Result thisCountryCurrency) {
        this.thisCountryCurrency = thisCountryCurrency;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public TermsAndConditionUrl getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(TermsAndConditionUrl webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
}
