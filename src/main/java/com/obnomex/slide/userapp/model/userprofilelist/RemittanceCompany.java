/*
 * Holds one company entry nested in a profile result: a Logo object plus four strings kept as they
 * appear in the JSON. Gson fills each field from its @SerializedName key. Unlike the login models,
 * this class is not Serializable, so Java serialization of it throws NotSerializableException.
 */
package com.obnomex.slide.userapp.model.userprofilelist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RemittanceCompany
{

    @SerializedName("logo")
    @Expose
    private Logo logo;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * mas_license_no, uen and service_provider_id are typed String, so a value sent as a JSON
     * number is read as its text; for example, 42 becomes "42".
     */
    @SerializedName("mas_license_no")
    @Expose
    private String masLicenseNo;
    @SerializedName("uen")
    @Expose
    private String uen;
    @SerializedName("service_provider_id")
    @Expose
    private String serviceProviderId;

    public Logo getLogo() {
        return logo;
    }

    public String getMasLicenseNo() {
        return masLicenseNo;
    }

    public String getName() {
        return name;
    }

    public String getServiceProviderId() {
        return serviceProviderId;
    }

    public String getUen() {
        return uen;
    }

    public void setLogo(Logo logo) {
        this.logo = logo;
    }

    public void setMasLicenseNo(String masLicenseNo) {
        this.masLicenseNo = masLicenseNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setServiceProviderId(String serviceProviderId) {
        this.serviceProviderId = serviceProviderId;
    }

    public void setUen(String uen) {
        this.uen = uen;
    }

}
