package com.obbevan.shinhan_busway.model;

/** One upcoming departure: its time (mainTitle), its arrival (subTitle) and where it leaves. */
public class NearBusTimeInfo extends TotalBusTimeInfo {
    private String subTitle;
    private String rideStation;

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getRideStation() {
        return rideStation;
    }

    public void setRideStation(String rideStation) {
        this.rideStation = rideStation;
    }
}
