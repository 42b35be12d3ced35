package com.obbevan.shinhan_busway.model;

/** One row of the full timetable: "H시 M분". */
public class TotalBusTimeInfo {
    private String mainTitle;

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }
}
