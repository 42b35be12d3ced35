package com.obbevan.shinhan_busway.model;

/** The arrival under shinhanbus/ArriveBusTime for the BusTime entry at the same index: hours and min, as in BusTimeInfo. */
public class ArriveJihangBusTimeInfo extends BusTimeInfo {
}
