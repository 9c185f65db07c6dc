/*
 * Plain mutable holder with no Gson annotations: callers fill it through setters and read it back
 * through getters, and no method validates, converts or copies a value. A field never set keeps
 * its Java default: null for references, false for checked and completed, and 0 for imgRes and
 * nameColor.
 */
package com.obnomex.slide.userapp.model.loan;

import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;
import com.obnomex.slide.userapp.model.loan.myapplication.TermsAndConditionUrl;

import java.util.List;

/**
 * One row of the loan lists (a loan, a service or a borrower step) with the texts, icon and
 * state the row shows.
 */
public class LoanService {
    /**
     * Amount stays text exactly as the caller sets it; it is kept apart from symbol and is never
     * parsed or formatted here.
     */
    private String amount;
    private String by;
    /**
     * checked and completed are independent flags; setting one never changes the other.
     */
    private boolean checked;
    private boolean completed;
    private String detail;
    private String id;
    /**
     * imgRes and imgUrl are separate sources for the row's image, and the class does not choose
     * between them.
     */
    private int imgRes;
    private String imgUrl;
    private String info;
    /**
     * The setter stores the caller's list reference itself, so later changes to that list show
     * through this row.
     */
    private List<MyApplication.ResultBean.LoanBorrowerBean> loanBorrower;
    private String name;
    /**
     * Stored as a plain int and returned unchanged; the class applies no colour conversion.
     */
    private int nameColor;
    /**
     * Kept as text under the name percen; no arithmetic is done and no percent sign is added here.
     */
    private String percen;
    private String purpose;
    private String status;
    private String symbol;
    /**
     * Result comes from the countrycurrency model, not from any Result in the loan packages; the
     * import decides which one.
     */
    private Result thisCountryCurrency;
    private String time;
    private String title;
    /**
     * Holds the myapplication TermsAndConditionUrl object rather than a bare string.
     */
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
