/*
 * Plain holder for a bill's id, type, service provider and package plan. All four are strings that
 * stay null until set. OBJ_NAME is the class name as a string constant.
 */
package com.obnomex.slide.userapp.model;

public class BillDetails {

    public static final String OBJ_NAME="BillDetails";

    private String serviceProvider,id,billType,packagePlan;

    public String getBillType() {
        return billType;
    }

    public String getId() {
        return id;
    }

    public String getPackagePlan() {
        return packagePlan;
    }

    public String getServiceProvider() {
        return serviceProvider;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPackagePlan(String packagePlan) {
        this.packagePlan = packagePlan;
    }

    public void setServiceProvider(String serviceProvider) {
        this.serviceProvider = serviceProvider;
    }
}
