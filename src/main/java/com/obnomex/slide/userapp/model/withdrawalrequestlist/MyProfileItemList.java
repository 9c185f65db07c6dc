package com.obnomex.slide.userapp.model.withdrawalrequestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obnomex.slide.userapp.model.MyProfileItem;

import java.util.List;

/**
 * Gson model of one MyProfileItemList object in the withdrawalrequestlist response:
 * keys my_profile_items, name.
 */
public class MyProfileItemList {
    @SerializedName("my_profile_items")
    @Expose
    private List<MyProfileItem> myProfileItems;
    @SerializedName("name")
    @Expose
    private String name;

    public List<MyProfileItem> getMyProfileItems() {
        return myProfileItems;
    }

    public void setMyProfileItems(List<MyProfileItem> myProfileItems) {
        this.myProfileItems = myProfileItems;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
