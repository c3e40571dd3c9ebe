/*
 * Abstract UnitBaseCtrl subclass that adds one-letter log level codes, the same letters passed to
 * LogPrint elsewhere.
 */
package jp.brisarex;

public abstract class UnitLogBase extends UnitBaseCtrl {

	public static String DEBUG = "D";
	public static String INFO = "I";
	public static String ERR = "E";
	public static String FATAL = "F";
	public static String WARN = "W";
	public static String TRACE = "T";
}
