/*
 * Types that report a timestamp string. getCurrentTimeStamp formats the current local time as one
 * digit run, from year down to milliseconds.
 */
package es.valtavia.pros.tatami.osgi.utils.interfaces;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public interface ITimeStamped {

    public static String getCurrentTimeStamp(){
    	DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSSS");
    	return dateFormat.format(Calendar.getInstance().getTime());
    }
    
	public String getTimeStamp();
}
