/*
 * Pairs a list position with a time in milliseconds for a chosen day; with the no-argument
 * constructor both start at zero and are then set through the setters.
 */
package com.calderio.cpt_main.bean;

public class SelectedDay {
    private int position;
    private long timeMillis;

    public SelectedDay() {
    }

    public int getPosition() {
        return position;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public SelectedDay(int position, long timeMillis) {
        this.position = position;
        this.timeMillis = timeMillis;
    }
}
