/*
 * Static logging helpers that tag a message with its source and pass it to NaviGateFrame's text
 * area. Messages reach it only after NaviGate.show has set its log flag; until then they are
 * dropped. The overloads that take no explicit target build a "SimpleClassName :: methodName" tag
 * from the call stack. An instance records its unit details and an enabled flag in its detail
 * bean.
 */
package jp.brisarex;

/**
 * <p>Title:共通メッセージBean</p>
 * <p>Description: LogPrint関係を担当します</p>
 * @packege jp.brisarex
 */

public class LogPrint extends UnitLogBase {

	/**
	 * Static, so setEnable and isEnable work on the bean of the most recently constructed
	 * LogPrint.
	 */
	private static UnitDetailBean myUdb;

	public LogPrint() {
		// ユニットの情報の設定・自分専用のUnitDetail参照
		myUdb = getUnitDetail();

		myUdb.setString("LogPrint","logprint");
		myUdb.setString("version","1.0.2");
		myUdb.setString("since","2006.9.25");
		myUdb.setString("creator","Taro Sample");
		myUdb.setDaemon(true);
		setEnable(true);

	}

	/**
	 * doAction::このユニットが必要とするリソースが揃うと呼ばれます
	 * @return void
	 */
	public void doAction(){
		// アクティブになった
	}


	/**
	 * ユニットは登録されたHashMap名のリストが更新された時と、ユニットが作成された時に通知を受け取ることができます。
	 * @param strKeyWord ListenerでObserveされているAuraUnitで行われたHashMapの
	 *                   更新キーワードが戻ってきます。
	 * @return void
	 */
	public void UnitInterfaceListener(String strKeyWord){
		// プラグ一覧が更新された
	}

	/**
	 * デバッグ用のLogPrintを出力します。
	 * @param strTarget クラス名::メソッド名
	 * @param strOut 出力文字
	 * @param strType 出力種別
	 * @return void
	 */
	public static void setLogPrint(String strTarget ,Object strOut, String strType) {
		// Produces text such as "[NaviGate :: show] message".
		if(NaviGate.getNgLog()) NaviGateFrame.setTxtArea("[" + strTarget + "] " + strOut, strType);
	}

	public static void setLogPrint(String strOut, String strType) {
		setLogPrint(getClassNames() + " :: "+ getMethodNames(),strOut, strType);
	}

	public static void setLogPrint(String strOut) {
		setLogPrint(strOut, LogPrint.DEBUG);
	}

	public static void setLogPrint(Object objOut, String strType) {
		setLogPrint(getClassNames() + " :: "+ getMethodNames() ,objOut, strType);
	}
	
	public static void setLogPrint(Object objTarget ,Object objOut, String strType) {
		// Uses the full runtime class name of objTarget, with no space after the bracket.
		if(NaviGate.getNgLog()) NaviGateFrame.setTxtArea("[" + objTarget.getClass().getName() + "]" + objOut.toString(), strType);
	}

	/**
	 * Frame 0 is this method and frame 1 is the setLogPrint overload that called it, so frame 2 is
	 * that overload's caller.
	 */
	private static String getClassNames() {
		Throwable t = new Throwable();
		StackTraceElement element = t.getStackTrace()[2];

		// Keeps only the simple name: "jp.brisarex.NaviGate" becomes "NaviGate".
		String ClassName = element.getClassName().substring(element.getClassName().lastIndexOf('.')+1);

		return ClassName;

	}

	private static String getMethodNames() {

		Throwable t = new Throwable();
		StackTraceElement element = t.getStackTrace()[2];

		String MethodName = element.getMethodName();

		return MethodName;
	}

	public boolean isEnable() {
		myUdb = getUnitDetail();
		return myUdb.getboolean("LogPrint.Enable");
	}

	/**
	 * Needs myUdb to be set, which the constructor does before calling this.
	 */
	public void setEnable(boolean blnEnable) {
		myUdb.setboolean("LogPrint.Enable", blnEnable);
	}

}
