/*
 * Models one recipient as Gson binds it from JSON. The bound data covers identity, names, mobile
 * number and dialing code, identification, residence codes, bank details, remittance profile,
 * collection options and two kinds of image link, each under its own snake_case key. Next to that
 * data it keeps client-side fields for listing and selection, such as sort letters, section,
 * selection, removability, inactive display and a user type, and none of these carry @Expose. All
 * accessors are plain reads and writes with no checks, so any String may be null when its key is
 * missing.
 */
package com.obnomex.slide.userapp.model.recipientlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.newuserlogin.ProfileImageUrl;

import java.io.Serializable;
import java.util.List;

public class Recipient implements Serializable {
	/**
	 * Fixed stream version for Java serialization; if it changes, instances written under the old
	 * value can no longer be read back.
	 */
	private static final long serialVersionUID = -2330051681099803945L;
	/**
	 * String tags for kinds of recipient; TYPE_FRIEND is also the starting value of typeUser.
	 */
	public static final String TYPE_SLIDEFRIEND_KYC = "kyc";
	public static final String TYPE_SLIDEFRIEND_NON_KYC = "non_kyc";
	public static final String TYPE_CONTACT = "Phone Contact";
	public static final String TYPE_NEW_RECIPIENT = "non_member";
	public static final String TYPE_FRIEND = "SLIDE Friend";
	public static final String OBJ_NAME = "Recipient";
	/**
	 * Stays false when new_recipient is absent, because Gson builds the object through the
	 * implicit no-arg constructor, so this initializer runs first.
	 */
	@Expose
	@SerializedName("new_recipient")
	private boolean isNewRecipient = false;

	@Expose
	@SerializedName("recipient_alias")
	private String alias;
	private String avatar;
	@Expose
	@SerializedName("bank_info")
	private BankInfo bankInfo;
	/**
	 * Kept apart from mobile_number; the two values are read and set independently.
	 */
	@Expose
	@SerializedName("recipient_dialing_code")
	private String dialing_code;
	@Expose
	@SerializedName("flag_image_url")
	private String flag_image_url;
	@Expose
	@SerializedName("full_name")
	private String full_name;
	/**
	 * This is the JSON id; recipient_user_profile_id and the remittance profile's own id are
	 * separate keys and can differ.
	 */
	@Expose
	@SerializedName("id")
	private String id;
	@Expose
	@SerializedName("id_number")
	private String identification_no;
	@Expose
	@SerializedName("id_type")
	private String identification_type;
	@Expose
	@SerializedName("id_type_id")
	private String identification_type_id;
	@Expose
	@SerializedName("income_source")
	private String income_source;
	@Expose
	@SerializedName("income_source_id")
	private String income_source_id;
	@Expose
	@SerializedName("last_name")
	private String last_name;
	@Expose
	@SerializedName("recipient_mobile_number")
	private String mobile_number;
	@Expose
	@SerializedName("nationality")
	private String nationality;
	@Expose
	@SerializedName("nationality_id")
	private String nationality_id;
	@Expose
	@SerializedName("payment_code")
	private String payment_code;
	private String photoUri;
	/**
	 * Bound under photo_image_url and typed from another model package; it is independent of
	 * recipientProfileImageUrl below, and either may be null.
	 */
	@Expose
	@SerializedName("photo_image_url")
	private ProfileImageUrl profileImageUrl;
	@Expose
	@SerializedName("recipient_profile_image_url")
	private RecipientProfileImageUrl recipientProfileImageUrl;
	@Expose
	@SerializedName("recipient_user_profile_id")
	private String recipient_user_profile_id;
	@Expose
	@SerializedName("relationship_to_sender")
	private String relationship_tosender;
	@Expose
	@SerializedName("relationship_to_sender_id")
	private String relationship_tosender_id;
	/**
	 * Nested object with its own id, status and company id; it is null when remittance_profile is
	 * absent.
	 */
	@Expose
	@SerializedName("remittance_profile")
	private RemittanceProfile remittanceProfile;
	@Expose
	@SerializedName("remittance_purpose")
	private String remittance_purpose;
	@Expose
	@SerializedName("remittance_purpose_id")
	private String remittance_purpose_id;
	private Object residingCountryCode;
	@Expose
	@SerializedName("residing_address")
	private String residing_address;
	@Expose
	@SerializedName("residing_city_code")
	private String residing_city_code;
	@Expose
	@SerializedName("residing_country_code")
	private String residing_country_code;
	@Expose
	@SerializedName("residing_postal_code")
	private String residing_postal_code;
	@Expose
	@SerializedName("residing_province_code")
	private String residing_province_code;
	private String sortLetters;
	/**
	 * An int, so it stays 0 when status_code is missing.
	 */
	@Expose
	@SerializedName("status_code")
	private int status_code;
	@Expose
	@SerializedName("transaction_id")
	private String transaction_id;
	/**
	 * Filled from recipient_type in the JSON, while typeUser is a local field; changing one does
	 * not touch the other.
	 */
	@Expose
	@SerializedName("recipient_type")
	private String type;
	private String userid;
	/**
	 * Explicitly null and left null when collection_info is absent, so callers must check for null
	 * before iterating.
	 */
	@Expose
	@SerializedName("collection_info")
	private List<CollectionInfo> collectionInfo = null;
	private boolean removable = false;
	private boolean showInactive = false;
	private boolean isSelected = false;
	/**
	 * Starts as TYPE_FRIEND until setTypeUser changes it.
	 */
	private String typeUser = TYPE_FRIEND;
	/**
	 * Both fields are public and also have accessors, so writes through the field or the setter
	 * reach the same value.
	 */
	public boolean isSameCurrentCountry = true;
	public boolean iAlreadyHavePlusInFrontMobileNo = false;
	private boolean isSection = false;

	public boolean isiAlreadyHavePlusInFrontMobileNo() {
		return iAlreadyHavePlusInFrontMobileNo;
	}

	public void setiAlreadyHavePlusInFrontMobileNo(boolean iAlreadyHavePlusInFrontMobileNo) {
		this.iAlreadyHavePlusInFrontMobileNo = iAlreadyHavePlusInFrontMobileNo;
	}

	public boolean isSameCurrentCountry() {
		return isSameCurrentCountry;
	}

	public void setSameCurrentCountry(boolean sameCurrentCountry) {
		isSameCurrentCountry = sameCurrentCountry;
	}

	/**
	 *
	 * @return The alias
	 */
	public String getAlias() {
		return this.alias;
	}

	/**
	 *
	 * @return The avatar
	 */
	public String getAvatar() {
		return this.avatar;
	}

	public BankInfo getBankInfo() {
		return bankInfo;
	}

	/**
	 * @return the collectionInfo
	 */
	public List<CollectionInfo> getCollectionInfo() {
		// Returns the stored list itself, or null; edits by the caller change this recipient's
		// list.
		return collectionInfo;
	}

	/**
	 *
	 * @return The dialingcode
	 */
	public String getDialing_code() {
		return this.dialing_code;
	}

	public String getFlag_image_url() {
		return flag_image_url;
	}

	/**
	 *
	 * @return The fullname
	 */
	public String getFull_name() {
		return this.full_name;
	}

	/**
	 *
	 * @return The id
	 */
	public String getId() {
		return this.id;
	}

	public String getIdentification_no() {
		return identification_no;
	}

	public String getIdentification_type() {
		return identification_type;
	}

	public String getIdentification_type_id() {
		return identification_type_id;
	}

	public String getIncome_source() {
		return income_source;
	}

	public String getIncome_source_id() {
		return income_source_id;
	}

	public String getLast_name() {
		return last_name;
	}

	/**
	 *
	 * @return The mobile number
	 */
	public String getMobile_number() {
		return this.mobile_number;
	}

	public String getNationality() {
		return nationality;
	}

	public String getNationality_id() {
		return nationality_id;
	}

	/**
	 * @return the payment_code
	 */
	public String getPayment_code() {
		return payment_code;
	}

	public String getPhotoUri() {
		return photoUri;
	}

	public ProfileImageUrl getProfileImageUrl() {
		return profileImageUrl;
	}

	public RecipientProfileImageUrl getRecipientProfileImageUrl() {
		return recipientProfileImageUrl;
	}

	/**
	 * @return the recipient_user_profile_id
	 */
	public String getRecipient_user_profile_id() {
		return recipient_user_profile_id;
	}

	public String getRelationship_tosender() {
		return relationship_tosender;
	}

	public String getRelationship_tosender_id() {
		return relationship_tosender_id;
	}

	public RemittanceProfile getRemittanceProfile() {
		return remittanceProfile;
	}

	public String getRemittance_purpose() {
		return remittance_purpose;
	}

	public String getRemittance_purpose_id() {
		return remittance_purpose_id;
	}

	public String getResiding_address() {
		return residing_address;
	}

	public String getResiding_city_code() {
		return residing_city_code;
	}

	public String getResiding_country_code() {
		return residing_country_code;
	}

	public String getResiding_postal_code() {
		return residing_postal_code;
	}

	public String getResiding_province_code() {
		return residing_province_code;
	}

	public String getSortLetters() {
		return this.sortLetters;
	}

	public int getStatus_code() {
		return status_code;
	}

	public String getTransaction_id() {
		return transaction_id;
	}

	/**
	 *
	 * @return The type
	 */
	public String getType() {
		return this.type;
	}

	public String getTypeUser() {
		return typeUser;
	}

	/**
	 * Reads userid, which is filled only through setUserID because it has no JSON binding.
	 */
	public String getUserID() {
		return this.userid;
	}

	/**
	 * Reflects new_recipient from the JSON unless setNewRecipient has overwritten it.
	 */
	public boolean isNewRecipient() {
		return isNewRecipient;
	}

	public boolean isRemovable() {
		return removable;
	}

	/**
	 * Local flag for treating this entry as a section entry rather than a real recipient; nothing
	 * in the JSON sets it.
	 */
	public boolean isSection() {
		return this.isSection;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isShowInactive() {
		return this.showInactive;
	}

	/**
	 *
	 * @param alias The recipient_alias
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 *
	 * @param avatar The avatar
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setBankInfo(BankInfo bankInfo) {
		this.bankInfo = bankInfo;
	}

	/**
	 * Stores the caller's list reference, not a copy, so later edits to that list show up here.
	 */
	public void setCollectionInfo(List<CollectionInfo> collectionInfo) {
		this.collectionInfo = collectionInfo;
	}

	/**
	 *
	 * @param recipientDialingCode The recipient_dialing_code
	 */
	public void setDialing_code(String recipientDialingCode) {
		this.dialing_code = recipientDialingCode;
	}

	public void setFlag_image_url(String flag_image_url) {
		this.flag_image_url = flag_image_url;
	}

	/**
	 *
	 * @param fullName The full_name
	 */
	public void setFull_name(String fullName) {
		this.full_name = fullName;
	}

	/**
	 *
	 * @param id The id
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setIdentification_no(String identification_no) {
		this.identification_no = identification_no;
	}

	public void setIdentification_type(String identification_type) {
		this.identification_type = identification_type;
	}

	public void setIdentification_type_id(String identification_type_id) {
		this.identification_type_id = identification_type_id;
	}

	public void setIncome_source(String income_source) {
		this.income_source = income_source;
	}

	public void setIncome_source_id(String income_source_id) {
		this.income_source_id = income_source_id;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	/**
	 *
	 * @param recipientMobileNumber The recipient_mobile_number
	 */
	public void setMobile_number(String recipientMobileNumber) {
		this.mobile_number = recipientMobileNumber;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setNationality_id(String nationality_id) {
		this.nationality_id = nationality_id;
	}

	public void setNewRecipient(boolean isNewRecipient) {
		this.isNewRecipient = isNewRecipient;
	}

	/**
	 * @param payment_code the payment_code to set
	 */
	public void setPayment_code(String payment_code) {
		this.payment_code = payment_code;
	}

	public void setPhotoUri(String photoUri) {
		this.photoUri = photoUri;
	}

	public void setProfileImageUrl(ProfileImageUrl profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public void setRecipientProfileImageUrl(RecipientProfileImageUrl recipientProfileImageUrl) {
		this.recipientProfileImageUrl = recipientProfileImageUrl;
	}

	/**
	 * @param recipient_user_profile_id the recipient_user_profile_id to set
	 */
	public void setRecipient_user_profile_id(String recipient_user_profile_id) {
		this.recipient_user_profile_id = recipient_user_profile_id;
	}

	public void setRelationship_tosender(String relationship_tosender) {
		this.relationship_tosender = relationship_tosender;
	}

	public void setRelationship_tosender_id(String relationship_tosender_id) {
		this.relationship_tosender_id = relationship_tosender_id;
	}

	public void setRemittanceProfile(RemittanceProfile remittanceProfile) {
		this.remittanceProfile = remittanceProfile;
	}

	public void setRemittance_purpose(String remittance_purpose) {
		this.remittance_purpose = remittance_purpose;
	}

	public void setRemittance_purpose_id(String remittance_purpose_id) {
		this.remittance_purpose_id = remittance_purpose_id;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	public void setResiding_address(String residing_address) {
		this.residing_address = residing_address;
	}

	public void setResiding_city_code(String residing_city_code) {
		this.residing_city_code = residing_city_code;
	}

	public void setResiding_country_code(String residing_country_code) {
		this.residing_country_code = residing_country_code;
	}

	public void setResiding_postal_code(String residing_postal_code) {
		this.residing_postal_code = residing_postal_code;
	}

	public void setResiding_province_code(String residing_province_code) {
		this.residing_province_code = residing_province_code;
	}

	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setShowInactive(boolean showInactive) {
		this.showInactive = showInactive;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setStatus_code(int status_code) {
		this.status_code = status_code;
	}

	public void setTransaction_id(String transaction_id) {
		this.transaction_id = transaction_id;
	}

	/**
	 *
	 * @param mType The type
	 */
	public void setType(String mType) {
		this.type = mType;
	}

	/**
	 * Accepts any string, including null; it is not checked against the TYPE_ constants.
	 */
	public void setTypeUser(String typeUser) {
		this.typeUser = typeUser;
	}

	public void setUserID(String userid) {
		this.userid = userid;
	}

}
