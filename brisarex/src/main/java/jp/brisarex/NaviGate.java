/*
 * Navigation unit that owns one shared NaviGateFrame window. show creates the frame once with its
 * icon, makes it visible, and sets the log flag that LogPrint checks. The message variants then
 * route text to error, information or warning dialogs by a type letter. On its first call with a
 * detail bean, doAction subscribes to four keywords and issues two commands. UnitInterfaceListener
 * then handles those keywords by updating the frame's root nodes, its information text or its unit
 * view. The frame, the log flag, the first-run flag and the detail bean are static, so every
 * instance shares them.
 */
package jp.brisarex;

import java.awt.Image;
import java.awt.Toolkit;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Vector;

/**
 * <p>Title: NaviGate </p>
 * <p>Description: ユニット・データの表示と、データの保持を担当します</p>
 * @packege jp.brisarex
 */
public class NaviGate extends UnitBaseCtrl {

	private static NaviGateFrame NgFrame;
	/**
	 * Set only in show, and never cleared in this class.
	 */
	private static boolean blnNgLog = false; // NgFrameが表示された時、trueになる。

	private static boolean blnUnitFarst = true;
	/**
	 * Until show or doAction sets it, setString does nothing and getString returns null, because
	 * the failure is swallowed.
	 */
	private static UnitDetailBean myUdb = null;

	/**
	 * コンストラクタ
	 */
	public NaviGate() {
	}

	public void show() {
		// ユニットの情報の設定
		myUdb = getUnitDetail();

		myUdb.setString("UnitName", "なびGate");

		setString("version", "1.4.1");
		setString("creator", "Taro Sample&Jiro Sample");
		setString("since", "2005.5.23");

		// Later calls reuse the existing frame and only make it visible again.
		if (NgFrame == null) {
			NgFrame = new NaviGateFrame();
			// ユニットの画像設定
			Image NaviLogoImage = getImage("navigate.png",new Util());
			NgFrame.setIconImage(NaviLogoImage);

		}
		NgFrame.setVisible(true);
		blnNgLog = true;
	}

	/**
	 *
	 * @param strMsg String
	 * 'E' = Error
	 *
	 */

	public void show(String strMsg) {
		show();
		// Always shows the error dialog, whatever the message says.
		NgFrame.setShowErrorMsgDialog(strMsg);
	}

	public void show(String strMsg,String strMsgType) {
		show();
		setMassage(strMsg, strMsgType);
	}

	public void setMassage(String strMsg,String strMsgType) {

		// Creates the frame without showing it or turning on logging.
		if(NgFrame == null) {
			NgFrame = new NaviGateFrame();
			// ユニットの画像設定
			Image NaviLogoImage = getImage("navigate.png",new Util());
			NgFrame.setIconImage(NaviLogoImage);

		}

		// The type letter may be upper or lower case; any other value, null included, shows
		// nothing.
		if("E".equals(strMsgType) || "e".equals(strMsgType)) {
			NgFrame.setShowErrorMsgDialog(strMsg);
		} else if("I".equals(strMsgType) || "i".equals(strMsgType)) {
			NgFrame.setShowInformationMsgDialog(strMsg);
		} else if("W".equals(strMsgType) || "w".equals(strMsgType)) {
			NgFrame.setShowWarningMsgDialog(strMsg);
		}
	}

	public static void setString(String strKey,String strValue) {
		try {
			myUdb.setString(strKey, strValue);
		} catch (Exception ne) {
		}
	}

	public static Object getString(String strKey) {
		Object objRet = null;
		try {
			objRet = myUdb.getString(strKey);
		} catch (Exception ne) {
		}
		return objRet;
	}

	public static void setTreeRepaint(){
		// ルートノード表示の再設定
		JpDetailBean JpUnit = JpDetailBean.getInstance();
		// Passes the whole name list once for each registered unit; with no units, setRootNode is
		// never called.
		for(int i = 0;i < JpUnit.size();i++){

			Vector vecNode = JpUnit.getVecJpList();

			NaviGateFrame.setRootNode(vecNode);
		}
	}

	protected static Image getImage(String tmpImagePath,Object objTmp){
		Image retImage = null;
		URL resourceURL = null;

		try {
			// Any failure while loading is swallowed and leaves the image null.
			resourceURL = objTmp.getClass().getResource(tmpImagePath);
			retImage = Toolkit.getDefaultToolkit().getImage(resourceURL);
		}catch(Exception e){
		}

		return retImage;
	}

	protected static Vector getMethod(Class cls){
		Vector UnitMethod = new Vector();
		try{
			// Lists each public method, inherited ones included, in Method.toString signature
			// form.
			Method[] methods = cls.getMethods();

			for(int i = 0; i < methods.length; i++){
				UnitMethod.add(methods[i].toString());
			}
			return UnitMethod;
		}catch(Exception e){
		}
		return UnitMethod;
	}

	protected static boolean getNgLog() {
		return blnNgLog;
	}

	/**
	 * doAction::このユニットが必要とするリソースが揃うと呼ばれます
	 * @return void
	 */
	public void doAction(){

		// The flag is static, so subscription happens once for all instances and later calls do
		// nothing.
		if (getUnitDetail() != null && blnUnitFarst){
			// JarFileから読み込まれたユニットのルートユニットと、ユニット名の通知を登録する。
			myUdb = getUnitDetail();
			myUdb.addUnitListener("JarRootUnitList");
			myUdb.addUnitListener("JarUnitNameList");
			// ツリーの再構築
			myUdb.addUnitListener("ConnList");
			// Unit情報の表示のための登録
			myUdb.addUnitListener("UnitInfomation");

			// The command strings name the list keys subscribed above and the path
			// jp.brisarex.navigate; updates to those keys arrive in UnitInterfaceListener.
			JpCommandRunning("jp.brisarex.setReply('JarRootUnitList','jp.brisarex.navigate','JarRootUnitList');");
			JpCommandRunning("jp.brisarex.setReply('JarUnitNameList','jp.brisarex.navigate','JarUnitNameList');");
			blnUnitFarst = false;
		}
	}

	/**
	 * ユニットは登録されたHashMap名のリストが更新された時と、ユニットが作成された時に通知を受け取ることができます。
	 * @param strKeyWord ListenerでObserveされているAuraUnitで行われたHashMapの更新キーワードが戻ってきます。
	 * @return void
	 */
	public void UnitInterfaceListener(String strKeyWord) {

		if ("JarRootUnitList".equals(strKeyWord)) {
			String strJarUnitList = myUdb.getString(strKeyWord.trim());
			// Only a list of two or more comma-separated entries becomes nodes: "a,b" gives two
			// nodes, but "a" gives an empty vector, which still goes to setRootNode.
			String[] strSuper = strJarUnitList.split("[,]");
			Vector vecPlugInName = new Vector();
			if(strSuper.length > 1) {
				for (int intCount = 0; intCount < strSuper.length; intCount++) {

					String strPlugName = strSuper[intCount];
					vecPlugInName.add(strPlugName);
				}
			}
			NaviGateFrame.setRootNode(vecPlugInName);
		} else if("JarUnitNameList".equals(strKeyWord)) {

			String JarUnitNameList = myUdb.getString(strKeyWord.trim());
			String[] strSuper = JarUnitNameList.split("[,]");
			if(strSuper.length > 1) {
				for (int intCount = 0; intCount < strSuper.length; intCount++) {

					String strPlugName = strSuper[intCount];
					String[] strUnitName = strPlugName.split("[:]");

						if(strUnitName.length > 1) {
						}

				}
			}
		} else if("UnitInfomation".equals(strKeyWord)) {
			String UnitInfomation = myUdb.getString(strKeyWord.trim());

				// Information sent before the frame exists is dropped.
				if(NgFrame != null) {
					NgFrame.setInfomation(UnitInfomation);
				}
		} else if("ConnList".equals(strKeyWord)) {
			if(NgFrame != null) {
				NgFrame.setUnitViewUpdate();
			}
		}
	}

	public static void Close() {
		JpCommandRunning("jp.brisarex.setString('SystemExit','brisarex');");
	}

	/**
	 * JpPathの内容をLogPrintへ出力するテストメソッドです.<br>
	 * 抽出したJpPathと、対応するユニットをLogPrintへ出力します。<br>
	 * 情報パスの場合はその内容も出力します。
	 * @param p JpPath
	 * @throws ParsingException
	 */
	public void checkJpPath(JpPath p) throws ParsingException {
			LogPrint.setLogPrint("抽出されたパス = " + p.toString(), "I");
			UnitDetailBean udb = p.getUnit().getUnitDetail();
			LogPrint.setLogPrint("パスの指すユニット = " + udb.getString("UnitName") + " (jp." + udb.getString("MyJpPath") + ")", "I");
			try {
				// A data path whose value is null throws in getDataObject().toString(), and the
				// catch logs "null" instead.
				if(p.isData())
					LogPrint.setLogPrint("情報パスの内容 = " + p.getDataObject().toString() + " (" + p.getDataObject().getClass().getName() + ")", "I");
			}catch(NullPointerException e) {
				LogPrint.setLogPrint("情報パスの内容 = null" , "I");
			}
	}

	/**
	 * ネットワーク経由の処理かどうかをLogPrintへ出力するテストメソッドです.
	 */
	public void checkNetworkCommand() {
		if(SandBox.isNetworkedProcess())
			LogPrint.setLogPrint("ネットワーク経由です。", "I");
		else
			LogPrint.setLogPrint("ローカルです。", "I");
	}

}
