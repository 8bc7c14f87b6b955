package com.ralvevio;

public class DateAndOther {

	public static String getStringDayfromMillisecond(long millisecond) {
		return Common.longToDate(millisecond);
	}

	// date button text "d-M-yyyy" to the millis of that day's start
	public static long getMillisecond(String date) {
		return Common.dateToLongDate(date);
	}
}
