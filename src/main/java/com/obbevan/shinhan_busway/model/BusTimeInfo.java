package com.obbevan.shinhan_busway.model;

/** One departure under shinhanbus/BusTime: the hour and minute it leaves. */
public class BusTimeInfo {
    private int hours;
    private int min;

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }
}
