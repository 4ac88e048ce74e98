package eu.dalsato.netknown;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Custom date class
 * 
 *
 */
public class MyDate extends Date {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs to actual time
	 */
	public MyDate() {
		super();
	}

	/**
	 * {@link Date} constructor with param time
	 * 
	 * @param unixTime
	 */
	MyDate(long unixTime) {
		super(unixTime);
	}

	/**
	 * @return string format date
	 */
	public String getFormattedDate() {
		return new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US).format(this);
	}

	/**
	 * Parse time in form string (yyyy.MM.dd HH:mm:ss), falls back to the
	 * current time when the string cannot be parsed
	 * 
	 * @param stringTime
	 * @return Date equivalent of the string
	 */
	public static Date parseStringtoDate(String stringTime) {
		Date t;
		SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.US);
		try {
			t = ft.parse(stringTime);
		} catch (ParseException e) {
			t = new MyDate();
		}
		return t;
	}
}
