/*
 * Holds an organizer's performance figures as doubles, plus one time value kept as a string.
 * Getters return fields unchanged; setters store them, with two setters taking an int that Java
 * widens to double on assignment.
 */
package com.obnomex.slide.userapp.model.loan.myapplication;

public class PerformanceMetrics {
    private double avg_cost;
    private double default_rate;
    private double rating;
    private double slide_borrower;
    private String time_on_slide;
    private double total_loan;

    public double getAvg_cost() {
        return avg_cost;
    }

    public double getDefault_rate() {
        return default_rate;
    }

    public double getRating() {
        return rating;
    }

    public double getSlide_borrower() {
        return slide_borrower;
    }

    public String getTime_on_slide() {
        return time_on_slide;
    }

    public double getTotal_loan() {
        return total_loan;
    }

    public void setAvg_cost(double avg_cost) {
        this.avg_cost = avg_cost;
    }

    public void setDefault_rate(double default_rate) {
        this.default_rate = default_rate;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    /**
     * Takes an int while the field and getter use double; for example, 7 is stored as 7.0 and read
     * back as 7.0. Every int fits exactly in a double, so no value is lost here.
     */
    public void setSlide_borrower(int slide_borrower) {
        this.slide_borrower = slide_borrower;
    }

    public void setTime_on_slide(String time_on_slide) {
        this.time_on_slide = time_on_slide;
    }

    /**
     * Same int-to-double widening as setSlide_borrower: 250 is stored and read back as 250.0.
     */
    public void setTotal_loan(int total_loan) {
        this.total_loan = total_loan;
    }
}
