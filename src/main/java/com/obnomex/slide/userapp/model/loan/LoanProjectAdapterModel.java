/*
 * Holds the display state for one row of a loan or project list. That state covers text fields,
 * amounts, flags, image and colour values, and references to the MyApplication beans the row was
 * built from. Nothing is computed here: each accessor reads or writes one field, so the code that
 * fills a row decides every value and readers see it unchanged. The ACTION_ constants list the
 * values the action field is meant to hold, and a new row starts at ACTION_NONE.
 */
package com.obnomex.slide.userapp.model.loan;

import com.obnomex.slide.userapp.model.PaymentList;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.loan.myapplication.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike LoanProfile, this class does not implement Serializable, so passing an instance to
 * ObjectOutputStream throws NotSerializableException.
 */
public class LoanProjectAdapterModel {

    public static final String OBJ_NAME="LoanProjectAdapterModel";

    /**
     * The action codes are the distinct ints 0 to 5. setAction accepts any int, so a value outside
     * this set is stored without complaint.
     */
    public static final int ACTION_NONE = 0;
    public static final int ACTION_SELECT_RECIPIENT = 1;
    public static final int ACTION_SELECT_CASH_OUT_MODE = 2;
    public static final int ACTION_CHANGE_AMOUNT_INTL = 3;
    public static final int ACTION_SELECT_CASH_OUT_BANK_ACCOUNT_MODE = 4;
    public static final int ACTION_SELECT_PAYMENT_MODE = 5;

    private String nextPaymentData;
    private String repayment;
    private String receipt;
    private String repaid;
    /**
     * type is a separate int from action. It defaults to 0, and its setter checks nothing.
     */
    private int type;
    private String title;
    /**
     * amount is text, while loanAmount and fundrRaisedAmount are doubles. The class keeps no link
     * between them, so updating one leaves the others as they were.
     */
    private String amount;
    private String country_currency_code;
    private String date;
    private String daysLeft;
    private String desc;
    /**
     * Both booleans start false: isPendingDisburse explicitly and isPaid by Java's default.
     */
    private boolean isPendingDisburse = false;
    private boolean isPaid;
    /**
     * imgResourceId and color are plain ints that default to 0 until a caller sets them.
     */
    private int imgResourceId;
    private int color;
    private String imgurl;
    private String id;
    private String section;
    private String oriStatue;
    /**
     * The progress and maximum are Strings, so a reader that needs numbers must parse both and
     * handle null or non-numeric text.
     */
    private String seekBarProgress;
    private String seekBarMax;
    private String detail;
    /**
     * One statement declares both fields, each a String that defaults to null.
     */
    private String detailLeftSide,detailRightSide;
    private List<MyApplication.ResultBean.LoanBorrowerBean> loanBorrowers;

    /**
     * The stored ArrayList itself is returned, so changes a caller makes to it show in this row.
     */
    public ArrayList<PaymentList> getGroupDetail() {
        return groupDetail;
    }

    public void setGroupDetail(ArrayList<PaymentList> groupDetail) {
        this.groupDetail = groupDetail;
    }

    /**
     * Declaring a field after its accessors changes nothing in Java, because field scope covers
     * the whole class body.
     */
    private ArrayList<PaymentList> groupDetail;

    /**
     * getDetailX reads the detailx list, not the String detail field. The two are independent, and
     * setting one leaves the other untouched.
     */
    public ArrayList<PaymentList> getDetailX() {
        return detailx;
    }

    public void setDetailX(ArrayList<PaymentList> detail) {
        this.detailx = detail;
    }

    private ArrayList<PaymentList> detailx;

    /**
     * bean and statement both hold a StatementBean but are separate fields. setBean does not set
     * statement, and setStatement does not set bean.
     */
    private MyApplication.ResultBean.StatementBean bean;
    private MyApplication.ResultBean beanLoan;


    private String trxid;
    private String trxid2;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    /**
     * The initializer runs on construction wherever it sits in the class, so a new row reports
     * ACTION_NONE (0) until setAction is called.
     */
    private int action = ACTION_NONE;
    private boolean isFundraising = false;

    private String lateStatusName;
    private Result thisCountryCurrency;

    /**
     * These doubles default to 0.0, and no setter checks their range or sign.
     */
    private double minLoanPercentage;
    private double fundrRaisedAmount;
    private double loanAmount;
    private String dateOfRiskOfDefaulting;

    private boolean needChangeBackground = false;

    public MyApplication.ResultBean.StatementBean getBean() {
        return bean;
    }

    public void setBeanLoan(MyApplication.ResultBean beanLoan) {
        this.beanLoan = beanLoan;
    }

    public MyApplication.ResultBean getBeanLoan() {
        return beanLoan;
    }

    public void setBean(MyApplication.ResultBean.StatementBean bean) {
        this.bean = bean;
    }

    private MyApplication.ResultBean.StatementBean statement;

    public MyApplication.ResultBean.StatementBean getStatement() {
        return statement;
    }

    public void setStatement(MyApplication.ResultBean.StatementBean statement) {
        this.statement = statement;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getOriStatue() {
        return oriStatue;
    }

    /**
     * The parameter is spelled oriStatus, but the value is written to the oriStatue field that
     * getOriStatue returns.
     */
    public void setOriStatue(String oriStatus) {
        this.oriStatue = oriStatus;
    }

    public String getSeekBarProgress() {
        return seekBarProgress;
    }

    public void setSeekBarProgress(String seekBarProgress) {
        this.seekBarProgress = seekBarProgress;
    }

    public String getSeekBarMax() {
        return seekBarMax;
    }

    public void setSeekBarMax(String seekBarMax) {
        this.seekBarMax = seekBarMax;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCountry_currency_code() {
        return country_currency_code;
    }

    public void setCountry_currency_code(String country_currency_code) {
        this.country_currency_code = country_currency_code;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDaysLeft(){return daysLeft;}

    public boolean isPendingDisburse() {
        return isPendingDisburse;
    }

    public void setPendingDisburse(boolean isPendingDisburse) {
        this.isPendingDisburse = isPendingDisburse;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public void setPaid(boolean paid) {
        isPaid = paid;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getImgResourceId() {
        return imgResourceId;
    }

    public void setImgResourceId(int imgResourceId) {
        this.imgResourceId = imgResourceId;
    }

    /**
     * The parameter named news is stored as daysLeft, which getDaysLeft returns.
     */
    public void setDaysLeft(String news) {
        daysLeft = news;
    }

    /**
     * This writes dateOfRiskOfDefaulting only. The separate date field is left as it was.
     */
    public void setDateOfRiskOfDefaulting(String date) {
        this.dateOfRiskOfDefaulting = date;
    }

    public String getDateOfRiskOfDefaulting() {
        return dateOfRiskOfDefaulting;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getNextPaymentData() {
        return nextPaymentData;
    }

    public void setNextPaymentData(String nextPaymentData) {
        this.nextPaymentData = nextPaymentData;
    }

    public String getRepayment() {
        return repayment;
    }

    public void setRepayment(String repayment) {
        this.repayment = repayment;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getRepaid() {
        return repaid;
    }

    public void setRepaid(String repaid) {
        this.repaid = repaid;
    }

    public double getMinLoanPercentage() {
        return minLoanPercentage;
    }

    public void setMinLoanPercentage(double minLoanPercentage) {
        this.minLoanPercentage = minLoanPercentage;
    }

    public double getFundrRaisedAmount() {
        return fundrRaisedAmount;
    }

    public void setFundrRaisedAmount(double fundrRaisedAmount) {
        this.fundrRaisedAmount = fundrRaisedAmount;
    }


    public void setFundraising(boolean fundraising) {
        isFundraising = fundraising;
    }

    public boolean isFundraising() {
        return isFundraising;
    }

    public double getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(double loanAmount) {
        this.loanAmount = loanAmount;
    }

    public Result getThisCountryCurrency() {
        return thisCountryCurrency;
    }

    public void setThisCountryCurrency(Result thisCountryCurrency) {
        this.thisCountryCurrency = thisCountryCurrency;
    }

    public String getLateStatusName() {
        return lateStatusName;
    }

    public void setLateStatusName(String lateStatusName) {
        this.lateStatusName = lateStatusName;
    }

    public void setNeedChangeBackground(boolean needChangeBackground) {
        this.needChangeBackground = needChangeBackground;
    }

    public boolean isNeedChangeBackground() {
        return needChangeBackground;
    }

    public String getDetailLeftSide() {
        return detailLeftSide;
    }

    public void setDetailLeftSide(String detailLeftSide) {
        this.detailLeftSide = detailLeftSide;
    }

    public String getDetailRightSide() {
        return detailRightSide;
    }

    public void setDetailRightSide(String detailRightSide) {
        this.detailRightSide = detailRightSide;
    }



    public String getTrxid() {
        return trxid;
    }

    public void setTrxid(String trxid) {
        this.trxid = trxid;
    }
    public String getTrxid2() {
        return trxid2;
    }

    public void setTrxid2(String trxid2) {
        this.trxid2 = trxid2;
    }

    public List<MyApplication.ResultBean.LoanBorrowerBean> getLoanBorrowers() {
        return loanBorrowers;
    }

    /**
     * The list reference is kept as passed, so the row and the caller share one list.
     */
    public void setLoanBorrowers(List<MyApplication.ResultBean.LoanBorrowerBean> loanBorrowers) {
        this.loanBorrowers = loanBorrowers;
    }
}
