/*
 * Holds a recipient's remittance data as three strings bound by Gson: id, recipient_status and
 * remittance_company_id. It implements Serializable and sits nested inside Recipient.
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RemittanceProfile implements Serializable {
	/**
	 * Fixed stream version; changing it makes data serialized under the old value unreadable.
	 */
	private static final long serialVersionUID = -3507756347707367619L;
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("recipient_status")
	private String recipientStatus;
	@Expose
	@SerializedName("remittance_company_id")
	private String remittanceCompanyId;

	public String getId() {
		return id;
	}

	public String getRecipientStatus() {
		return recipientStatus;
	}

	public String getRemittanceCompanyId() {
		return remittanceCompanyId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRecipientStatus(String recipientStatus) {
		this.recipientStatus = recipientStatus;
	}

	public void setRemittanceCompanyId(String remittanceCompanyId) {
		this.remittanceCompanyId = remittanceCompanyId;
	}

}
