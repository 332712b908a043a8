/*
 * Picks a Chinese time-of-day greeting from the device's current hour.
 */
package com.torritro.tpc.oss.mobile.util;

import java.util.Calendar;

public class Utils {
    public static String getDateSx() {
        Calendar cal = Calendar.getInstance();
        int _24Hour = cal.get(Calendar.HOUR_OF_DAY);
        // Example: hour 12 gives 中午好. Hours 18 through 5 all fall through to 晚上好.
        if (_24Hour >= 6 && _24Hour < 8)
            return "早上好";
        else if (_24Hour >= 8 && _24Hour < 11)
            return "上午好";
        else if (_24Hour >= 11 && _24Hour < 13)
            return "中午好";
        else if (_24Hour >= 13 && _24Hour < 18)
            return "下午好";
        else
            return "晚上好";
    }
}
