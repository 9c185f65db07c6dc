/*
 * Models one donation request as Gson reads it: each annotated key fills a field, two nested
 * ImageUrl objects carry the avatar and main image, and amounts arrive as doubles. RequestList
 * holds many of these and RequestDetail holds one. Several Java names differ from their JSON keys,
 * so the annotations, not the field names, decide what is parsed. The accessors pass values
 * straight through except getProgress, which narrows its double to int.
 */
package com.obnomex.slide.userapp.model.donate.requestlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Request implements Serializable {
    @SerializedName("avatar_url")
    @Expose
    private ImageUrl avatar_url;
    @SerializedName("category_name")
    @Expose
    private String category;
    /**
     * The three amounts are doubles; absent keys leave them at 0.0, and no relation among current,
     * remaining and target is enforced here.
     */
    @SerializedName("current_amount")
    @Expose
    private double current_amount;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image_url")
    @Expose
    private ImageUrl image_url;
    @SerializedName("location_name")
    @Expose
    private String location;
    /**
     * Bound to created_at and kept as unparsed text.
     */
    @SerializedName("created_at")
    @Expose
    private String postedDate;
    /**
     * Bound to the JSON key raised and held as a double, though read back as an int.
     */
    @SerializedName("raised")
    @Expose
    private double progress;
    @SerializedName("remaining_amount")
    @Expose
    private double remaining_amount;
    @SerializedName("shares")
    @Expose
    private int shares;
    @SerializedName("status_name")
    @Expose
    private String status;
    @SerializedName("story")
    @Expose
    private String story;
    @SerializedName("target_amount")
    @Expose
    private double target_amount;
    /**
     * Text as sent, not a computed duration.
     */
    @SerializedName("time_left")
    @Expose
    private String time_left;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * Bound to update_count; 0 when absent.
     */
    @SerializedName("update_count")
    @Expose
    private int updatCount;
    @SerializedName("user_profile_id")
    @Expose
    private String userId;
    @SerializedName("user_profile_name")
    @Expose
    private String userName;
    private final static long serialVersionUID = 6501897048773803310L;

    public ImageUrl getAvatar_url() {
        return avatar_url;
    }

    public String getCategory() {
        return category;
    }

    public double getCurrent_amount() {
        return current_amount;
    }

    public String getId() {
        return id;
    }

    public ImageUrl getImage_url() {
        return image_url;
    }

    public String getLocation() {
        return location;
    }

    public String getPostedDate() {
        return postedDate;
    }

    /**
     * Casts toward zero, dropping any fraction: raised 42.9 returns 42 and -0.5 returns 0; values
     * beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE, and NaN gives 0.
     */
    public int getProgress() {
        return (int) progress;
    }

    public double getRemaining_amount() {
        return remaining_amount;
    }

    public int getShares() {
        return shares;
    }

    public String getStatus() {
        return status;
    }

    public String getStory() {
        return story;
    }

    public double getTarget_amount() {
        return target_amount;
    }

    public String getTime_left() {
        return time_left;
    }

    public String getTitle() {
        return title;
    }

    public int getUpdatCount() {
        return updatCount;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setAvatar_url(ImageUrl avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrent_amount(double current_amount) {
        this.current_amount = current_amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage_url(ImageUrl image_url) {
        this.image_url = image_url;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPostedDate(String postedDate) {
        this.postedDate = postedDate;
    }

    /**
     * Accepts the full double, so getProgress may not return what was set: setting 7.6 reads back
     * 7.
     */
    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setRemaining_amount(double remaining_amount) {
        this.remaining_amount = remaining_amount;
    }

    public void setShares(int shares) {
        this.shares = shares;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStory(String story) {
        this.story = story;
    }

    public void setTarget_amount(double target_amount) {
        this.target_amount = target_amount;
    }

    public void setTime_left(String time_left) {
        this.time_left = time_left;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatCount(int updatCount) {
        this.updatCount = updatCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Static accessor for the serialization constant; changing that constant breaks reading
     * previously serialized instances.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
