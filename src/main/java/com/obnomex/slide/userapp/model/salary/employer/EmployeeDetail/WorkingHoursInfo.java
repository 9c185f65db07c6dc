/*
 * Pairs one work_day string with a nested Option object, both filled by Gson from their JSON keys
 * and left null when those keys are absent.
 */
package com.obnomex.slide.userapp.model.salary.employer.EmployeeDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WorkingHoursInfo {
    @Expose
    @SerializedName(value = "work_day")
    private String workDay;
    @Expose
    @SerializedName(value = "option")
    private Option option;

    public Option getOption() {
        return option;
    }

    public String getWorkDay() {
        return workDay;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public void setWorkDay(String workDay) {
        this.workDay = workDay;
    }
}
