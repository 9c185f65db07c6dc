/*
 * Collects the inputs of one payment or remittance as it is set up: channel and payment mode,
 * amounts, fee and totals, bank account, country and currency choices, a withdrawal request,
 * cash-in and cash-out modes and a type. Java serialization can write the whole object, with every
 * object it references, as one unit, and Gson maps one field under a different JSON key. Accessors
 * only store and return values, and no amount here is derived from another. Callers must keep fee,
 * totals and exchanged amount consistent themselves.
 */
package com.obnomex.slide.userapp.model;

import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.bankattribute.Value;
import com.obnomex.slide.userapp.model.countrycurrency.Result;
import com.obnomex.slide.userapp.model.countryrate.To;
import com.obnomex.slide.userapp.model.topupchannel.PaymentMode;
import com.obnomex.slide.userapp.model.topupchannel.TopUpChannel;
import com.obnomex.slide.userapp.model.withdrawalrequest.WithdrawalRequest;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class's shape. Adding or
 * removing a field makes instances written before the change fail to deserialize.
 */
public class PaymentSetUp implements Serializable {
	
	/**
	 * Type codes 101 and 102 for the type field; type is 0 until setType is called, which matches
	 * neither, and the setter accepts any int.
	 */
	public static final int TYPE_DOMESTIC_REMIT = 101;
	public static final int TYPE_INTERNATIONAL_REMIT = 102;

	/**
	 * Java serialization writes referenced objects too, so a non-null field whose type is not
	 * serializable at runtime makes writing throw NotSerializableException.
	 */
	private TopUpChannel channel;
	private PaymentMode paymentMode;
	/**
	 * Gson reads and writes receiverAmount under the JSON key "paymentsetup" instead of its field
	 * name, so a JSON member named "receiverAmount" is not mapped to it.
	 */
	@SerializedName("paymentsetup")
	private double receiverAmount;
	/**
	 * Amounts are doubles defaulting to 0.0, and binary floating point holds most decimal
	 * fractions only approximately: 0.1 + 0.2 gives 0.30000000000000004. Round before display or
	 * equality checks.
	 */
	private double amount;
	private double fee;
	private double exchangedAmount;
	private double totalFees;
	private double totalPrice;
	private Value bankAccount;
	private String bankAccountNo;

	/**
	 * Both ints are 0 until set, so an unset value cannot be told apart from a first position.
	 */
	private int posCountryToCurrencyFrom;
	private int posCountryToCurrencyTo;

	/**
	 * toCountryData is a countryrate To, while the two currency fields are countrycurrency Result
	 * objects.
	 */
	private To toCountryData;
	private Result toCountryCurrency;
	private Result fromCountryCurrency;

	private WithdrawalRequest withdrawalRequest;
	private String cashOutMode;
	private String cashInMode;
	private int type;

	/**
	 * The field name is capitalised, so its setter assigns without this, the parameter differing
	 * only in case.
	 */
	private String AliasReceiver;
	public static final String OBJ_NAME = "PaymentSetUp";

	public String getAliasReceiver() {
		return AliasReceiver;
	}

	public double getAmount() {
		return amount;
	}

	public Value getBankAccount() {
		return bankAccount;
	}

	public String getBankAccountNo() {
		return bankAccountNo;
	}

	public String getCashInMode() {
		return cashInMode;
	}

	public String getCashOutMode() {
		return cashOutMode;
	}

	public TopUpChannel getChannel() {
		return channel;
	}

	public double getExchangedAmount() {
		return exchangedAmount;
	}

	public double getFee() {
		return fee;
	}

	public Result getFromCountryCurrency() {
		return fromCountryCurrency;
	}

	public PaymentMode getPaymentMode() {
		return paymentMode;
	}

	public int getPosCountryToCurrencyFrom() {
		return posCountryToCurrencyFrom;
	}

	public int getPosCountryToCurrencyTo() {
		return posCountryToCurrencyTo;
	}

	public double getReceiverAmount() {
		return receiverAmount;
	}

	public Result getToCountryCurrency() {
		return toCountryCurrency;
	}

	public To getToCountryData() {
		return toCountryData;
	}

	public double getTotalFees() {
		return totalFees;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public int getType() {
		return type;
	}

	public WithdrawalRequest getWithdrawalRequest() {
		return withdrawalRequest;
	}

	public void setAliasReceiver(String aliasReceiver) {
		AliasReceiver = aliasReceiver;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setBankAccount(Value bankAccount) {
		this.bankAccount = bankAccount;
	}

	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}

	public void setCashInMode(String cashInMode) {
		this.cashInMode = cashInMode;
	}

	public void setCashOutMode(String cashOutMode) {
		this.cashOutMode = cashOutMode;
	}

	public void setChannel(TopUpChannel channel) {
		this.channel = channel;
	}

	public void setExchangedAmount(double exchangedAmount) {
		this.exchangedAmount = exchangedAmount;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public void setFromCountryCurrency(Result fromCountryCurrency) {
		this.fromCountryCurrency = fromCountryCurrency;
	}

	public void setPaymentMode(PaymentMode paymentMode) {
		this.paymentMode = paymentMode;
	}

	public void setPosCountryToCurrencyFrom(int posCountryToCurrencyFrom) {
		this.posCountryToCurrencyFrom = posCountryToCurrencyFrom;
	}

	public void setPosCountryToCurrencyTo(int posCountryToCurrencyTo) {
		this.posCountryToCurrencyTo = posCountryToCurrencyTo;
	}

	public void setReceiverAmount(double receiverAmount) {
		this.receiverAmount = receiverAmount;
	}

	public void setToCountryCurrency(Result toCountryCurrency) {
		this.toCountryCurrency = toCountryCurrency;
	}

	public void setToCountryData(To toCountryData) {
		this.toCountryData = toCountryData;
	}

	public void setTotalFees(double totalFees) {
		this.totalFees = totalFees;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setWithdrawalRequest(WithdrawalRequest withdrawalRequest) {
		this.withdrawalRequest = withdrawalRequest;
	}
}
