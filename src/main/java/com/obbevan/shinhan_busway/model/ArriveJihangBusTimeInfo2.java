package com.obbevan.shinhan_busway.model;

/** The arrival under shinhanbus/ArriveBusTime2 for the BusTime2 entry at the same index: hours and min, as in BusTimeInfo. */
public class ArriveJihangBusTimeInfo2 extends BusTimeInfo {
}
