/*
 * Turns a millisecond timestamp into a short label by comparing its calendar year, month and day
 * with now, in the default time zone. getRecentMessageDate gives only the date part, while
 * getSendDate adds the time of day. Both reuse one static SimpleDateFormat and apply a pattern
 * just before formatting, so each call sets its own pattern; 0 yields "".
 */
package com.tordevan.liveshow_buyer.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class DateFormatter {
	private static SimpleDateFormat formatter = new SimpleDateFormat(); 

	public static String getRecentMessageDate(long time) {			
		if (time == 0) return "";
		
		Calendar calendar = Calendar.getInstance();

		int month1 = calendar.get(Calendar.MONTH) + 1;		
		int year1 = calendar.get(Calendar.YEAR);
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(time);

		int year2 = calendar2.get(Calendar.YEAR);
		int month2 = calendar2.get(Calendar.MONTH) + 1;
		int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
		
		if (year1 != year2) {
			formatter.applyPattern("yyyy-MM-dd");  	
		} else {
			if (month1 != month2) {
				formatter.applyPattern("MM-dd");
			} else {
				// Days are only compared inside the same month. With today as day 15, a time on
				// day 14 gives 昨天 (yesterday), day 13 gives 2天前 (two days ago), and day 10 gives
				// MM-dd. A time late in the previous month takes the month branch instead.
				if (day1 != day2) {
					if (day1 - day2 == 1)
						return "昨天";
					else if (day1 - day2 == 2)
						return "2天前";
					else
						formatter.applyPattern("MM-dd");  						
				} else
					formatter.applyPattern("HH:mm");
				
			}
			
		}
		
		try {			
			return formatter.format(time);  
	      } catch (Exception ex) {  			  
	          ex.printStackTrace();  
	      }  
		
		return "";
	}
	
	public static String getSendDate(long time) {
		if (time == 0) return "";
		
		Calendar calendar = Calendar.getInstance();

		int month1 = calendar.get(Calendar.MONTH) + 1;		
		int year1 = calendar.get(Calendar.YEAR);
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTimeInMillis(time);

		int year2 = calendar2.get(Calendar.YEAR);
		int month2 = calendar2.get(Calendar.MONTH) + 1;
		int day2 = calendar2.get(Calendar.DAY_OF_MONTH);
		
		if (year1 != year2) {
			formatter.applyPattern("yyyy-MM-dd HH:mm");  	
		} else {
			if (month1 != month2) {
				formatter.applyPattern("MM-dd HH:mm");
			} else {
				if (day1 != day2) {
					// Chinese characters are not pattern letters, so they are copied literally,
					// for example 昨天 09:30.
					if (day1 - day2 == 1)
						formatter.applyPattern("昨天 HH:mm");
					else if (day1 - day2 == 2)
						formatter.applyPattern("2天前 HH:mm");
					else
						formatter.applyPattern("MM-dd HH:mm");  						
				} else
					formatter.applyPattern("HH:mm");
				
			}
			
		}
		
		try {
			return formatter.format(time);  
	      } catch (Exception ex) {  

	          ex.printStackTrace();
	      }  
		
		return "";
	}
}
