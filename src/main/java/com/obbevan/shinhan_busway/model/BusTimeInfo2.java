package com.obbevan.shinhan_busway.model;

/** One departure under shinhanbus/BusTime2: hours and min, as in BusTimeInfo. */
public class BusTimeInfo2 extends BusTimeInfo {
}
