/*
 * Holds seven string results side by side as public fields, with no accessors or validation.
 */
package com.obnomex.slide.userapp.model;

public class CombinedAPIResultForHome {

    public String allattributes;
    public String remittanceattributes;
    public String service;
    public String countrycurrency;
    public String accesscontrol;
    public String country;
    public String paymentmode;
}
