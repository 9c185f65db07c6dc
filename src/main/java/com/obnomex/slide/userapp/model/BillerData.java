/*
 * Bundles a biller, a product and a CheckBill result from the biller-config and check-bill models
 * so they can be passed around as one object. Each part stays null until its setter is called.
 */
package com.obnomex.slide.userapp.model;

import com.obnomex.slide.userapp.model.billerconfig.Biller;
import com.obnomex.slide.userapp.model.billerconfig.Product;
import com.obnomex.slide.userapp.model.checkbill.CheckBill;

public class BillerData {

    public static final String OBJ_NAME="BillerData";

    private Biller biller;
    private Product product;
    private CheckBill checkbill;

    public Biller getBiller() {
        return biller;
    }

    public CheckBill getCheckbill() {
        return checkbill;
    }

    public Product getProduct() {
        return product;
    }

    public void setBiller(Biller biller) {
        this.biller = biller;
    }

    public void setCheckbill(CheckBill checkbill) {
        this.checkbill = checkbill;
    }

    public void setProduct(Product product) {
        this.product = product;
    }
}
