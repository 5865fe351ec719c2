/*
 * A named logger that sends messages to a log4j Logger when the LogManager class can be loaded,
 * and otherwise prints formatted lines to standard output. Each instance checks for log4j once, at
 * construction, and every level method goes through _log, which applies an instance switch and a
 * shared switch. The static settings for name width, timestamp display and year, month, day and
 * hour overrides are shared by all instances and affect only the standard output path.
 */
package es.valtavia.pros.tatami.osgi.utils.logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SmartLogger {

	private final static int TRACE = 1;
	private final static int DEBUG = 2;
	private final static int INFO  = 3;
	private final static int WARN  = 4;
	private final static int ERROR = 5;

	/**
	 * Setting the name size to this value turns off both padding and truncation of the logger
	 * name.
	 */
	private static int LOGGER_NAME_SIZE_UNRESTRICTED = -1;
	private static int LOGGER_NAME_SIZE = 35;


	private static boolean enableAll = true;
	private static boolean showTimestamp = true;

	private static int YEAR = -1;
	private static int MONTH = -1;
	private static int DAY = -1;
	private static int HOUR = -1;

	private String loggerId = null;
	private boolean enabled = true;

	private boolean existsOrgApacheLoggingLog4jLogManager = false;
	private Object log4jLogManager = null;

	protected SmartLogger( String loggerId ){
		// The id must be set before init(), because init() passes it to LogManager.getLogger.
		setLoggerId( loggerId );
		init();
	}

	public static SmartLogger getLogger( String loggerId ) {
		return new SmartLogger( loggerId );
	}
	public static SmartLogger getLogger( @SuppressWarnings("rawtypes") Class logClass ) {
		return new SmartLogger( logClass.getName() );
	}

	public void enable( boolean enabled ) {
		this.enabled = enabled;
	}
	/**
	 * This switch is shared by every instance, so turning it off silences all loggers even when
	 * their own flag is on.
	 */
	public static void enableAll( boolean enabled ) {
		SmartLogger.enableAll = enabled;
	}
	public void setLoggerId( String id ) {
		this.loggerId = id;
	}
	public static void showTimestamp( boolean show ) {
		SmartLogger.showTimestamp = show;
	}
	public static void setLoggerNameSize( int size ) {
		SmartLogger.LOGGER_NAME_SIZE = size;
	}	
	public void trace( String msg ) {
		_log( TRACE, msg );
	}
	public void debug( String msg ) {
		_log( DEBUG, msg );
	}
	public void info( String msg ) {
		_log( INFO , msg );
	}
	public void warn( String msg ) {
		_log( WARN , msg );
	}
	public void error( String msg ) {
		_log( ERROR, msg );
	}
	public static void setYear( int y ){
		YEAR = y;
	}
	public static void setMonth( int m ){
		MONTH = m;
	}
	public static void setDay( int d ){
		DAY = d;
	}
	public static void setHour( int h ){
		HOUR = h;
	}
	/**
	 * A message is dropped unless both the instance flag and the global flag are true.
	 */
	private void _log(int level, String msg) {
		if( !this.enabled || !SmartLogger.enableAll )
			return;
		/*
		 * The availability of log4j is checked only once, in init(). This flag
		 * selects the logging mechanism: log4j if present, standard output otherwise.
		 */
		if( existsOrgApacheLoggingLog4jLogManager ) {
			switch( level ) {
			case TRACE :
				((Logger)log4jLogManager).trace(msg);
				break;
			case DEBUG:
				((Logger)log4jLogManager).debug(msg);
				break;
			case INFO:
				((Logger)log4jLogManager).info(msg);
				break;
			case WARN:
				((Logger)log4jLogManager).warn(msg);
				break;
			case ERROR:
				((Logger)log4jLogManager).error(msg);
				break;
			}
		} else {
			syso( level, msg );
		}
	}

	private void syso( int level, String message ) {
		String theClassSizeOption = "";
		String theClassIdToShow = loggerId;
		if( LOGGER_NAME_SIZE != LOGGER_NAME_SIZE_UNRESTRICTED ) {
			theClassSizeOption =
					String.format( "%d.%d", LOGGER_NAME_SIZE, LOGGER_NAME_SIZE );
			// Truncation keeps the tail of the name behind "...": with size 35 and a 50-character
			// id, the substring starts at 18 and keeps 32 characters, giving 35 in all.
			if( loggerId.length() > LOGGER_NAME_SIZE ) {
				theClassIdToShow = "..." + 
						loggerId.substring( loggerId.length()-LOGGER_NAME_SIZE+3, 
								loggerId.length() );
			}
		}
		// With size 35 this builds "[%s] %35.35s: %s", so names are right-aligned and padded to
		// 35; when unrestricted, it is plain "%s".
		String format = "[%s] %" + theClassSizeOption + "s: %s";
		if( showTimestamp ) {
			// The timestamp goes into the format string itself, while the message stays an
			// argument, so percent signs in messages are never read as format codes.
			format = String.format( "%s %s", getCurrentTimeStamp(), format );
		}
		System.out.println(
				String.format( 
						format, getLevelAsString( level ), 
						theClassIdToShow, message ) );
	}

	private String getLevelAsString( int level ) {
		switch( level ) {
		case TRACE: return "TRACE";
		case DEBUG: return "DEBUG";
		case INFO : return "INFO ";
		case WARN : return "WARN ";
		case ERROR: return "ERROR";
		}
		// Unknown levels print with an empty label here, and log4j ignores them because _log's
		// switch has no default.
		return "";
	}

	private void init(){
		if( getClassByName("org.apache.logging.log4j.LogManager") != null ) {
			existsOrgApacheLoggingLog4jLogManager = true;
			log4jLogManager = LogManager.getLogger(loggerId);
		}
	}	

	@SuppressWarnings("deprecation")
	private String getCurrentTimeStamp() {
		// Four S letters give milliseconds padded to four digits.
		DateFormat dateFormat = 
				new SimpleDateFormat("yyyyMMddHHmmssSSSS");
		Date currentDate = 
				Calendar.getInstance().getTime();
		// YEAR holds a full year, and setYear wants years since 1900. Month, day and year apply
		// only when positive, while HOUR also accepts 0, so -1 is what keeps the current hour.
		if( YEAR > 0 ) {
			currentDate.setYear(YEAR - 1900);
		}
		if( MONTH > 0 ) {
			currentDate.setMonth(MONTH);
		}
		if( DAY > 0 ) {
			currentDate.setDate(DAY);
		}
		if( HOUR >= 0 ) {
			currentDate.setHours(HOUR);
		}
		return dateFormat.format(currentDate);
	}

	/**
	 * Any failure, not only a missing class, yields null, which init() reads as log4j being
	 * absent.
	 */
	private Class<?> getClassByName( String name ) {
		try {
			return Class.forName(name);
		}
		catch( ClassNotFoundException e ) { 
			/* the class is not available; null is returned */ }
		catch (Exception e) { /* ignored; null is returned */ }
		return null;
	}
}
