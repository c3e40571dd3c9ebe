/*
 * Registry of units that forms a tree. The static singleton from getInstance() holds the top-level
 * units. The static UnitDetailBeanList maps each unit object to its own JpDetailBean of child
 * units, and JpPath walks it one segment at a time. Each instance keeps unit names in insertion
 * order in vecJpList and maps each name to its object in UnitObject; set and remove keep the two
 * in step. Each instance also holds class loaders keyed by group name.
 */
package jp.brisarex;

import java.util.HashMap;
import java.util.Vector;

/**
 * <p>Title:共通システムBean</p>
 * <p>Description: ユニットのインスタンスを管理、保持し、呼び出しにより応答します。</p>
 * @packege jp.brisarex
 */
public class JpDetailBean {

	/**
	 * ユニットクラスは自分の名前をここにセットして使う
	 *
	 */
	private static String localunit = "brisarex";

	/**
	 * Created on the first getInstance() call and reused after that.
	 */
	private static JpDetailBean JpUnit = null;

	private JpDetailBean(){
	}

	public static JpDetailBean getInstance(){

		if(JpUnit == null) {
			JpUnit = new JpDetailBean();
		}
		return JpUnit;
	}

	public static JpDetailBean getInstance(Object objUnit){
		if(objUnit != null) {
			// Returns null for a unit never registered through setInstance, which stops JpPath's
			// walk at that segment; a null argument yields a fresh, unregistered bean each time.
			return (JpDetailBean)UnitDetailBeanList.get(objUnit);
		} else {
			return new JpDetailBean();
		}
	}


	/**
	 * 該当ユニットのUnitDetailBeanを削除
	 * @param objUnit Object
	 */
	public static void setRemoveInstance(Object objUnit){
		UnitDetailBeanList.remove(objUnit);
	}
	/**
	 * インスタンスの生成
	 * @param objUnit Object
	 */
	public static void setInstance(Object objUnit){

		// An existing bean is kept, whereas the two-argument setInstance overwrites it.
		if(UnitDetailBeanList.get(objUnit) == null) {
			UnitDetailBeanList.put(objUnit, new JpDetailBean());
		}
	}

	public static void setInstance(Object objUnit,JpDetailBean jdb){
		UnitDetailBeanList.put(objUnit, jdb);
	}

	private Vector vecJpList = new Vector();
	public Vector getVecJpList() {
		return vecJpList;
	}



	private HashMap GroupClassLoader = new HashMap();

	public void setGroupClassLoader(String strGroup,URLUnitLoader cldGroup) {
		GroupClassLoader.put(strGroup,cldGroup);
	}

	protected URLUnitLoader getGroupClassLoader(String strGroup) {
		URLUnitLoader cldGroup = null;

		// Unknown group names yield null.
		if(GroupClassLoader.get(strGroup) != null) {
			cldGroup = (URLUnitLoader)GroupClassLoader.get(strGroup);
		}
		return cldGroup;
	}










	// Interfaceに対応しているユニットのセット
	public void set(String strUnitNM, Object objUnit){
		// A duplicate name is ignored, so the first object and its list position stay.
		if(UnitObject.get(strUnitNM) == null) {
			// このあたりの処理はJarのユニットの場合には変更する必要があるかも。
			LogPrint.setLogPrint(new JpDetailBean(),"[Unit新規設定] = " + strUnitNM,LogPrint.DEBUG);
			vecJpList.add(strUnitNM);
			UnitObject.put(strUnitNM, objUnit);
		}
	}

	protected Object get(String strUnitNM){
		return UnitObject.get(strUnitNM);
	}

	public void remove(String strUnitNM){
		vecJpList.remove(strUnitNM);
		UnitObject.remove(strUnitNM);
	}

	/**
	 * Unit name to unit object, kept in step with vecJpList.
	 */
	private HashMap UnitObject = new HashMap();

	/**
	 * プラグインのHashMapデータを格納します。
	 */
	private static HashMap UnitDetailBeanList = new HashMap();

	/**
	 * プラグインのデータを追加が出来るのはここからです。
	 * @param strUnitNM キー情報
	 * @param objUnit 該当ユニット
	 */
	public void setUdb(String strUnitNM, Object objUnit) {

		// Uses the same static map as setInstance but keys it by name strings; an existing entry
		// is never replaced.
		if(UnitDetailBeanList.get(strUnitNM) == null) {
			UnitDetailBeanList.put(strUnitNM, objUnit);
		}
	}
	/**
	 * プラグインのデータを取得することが出来ます。
	 * @param strUnitNM キー情報
	 * @return Object
	 */
	protected Object getUdb(String strUnitNM){
		return UnitDetailBeanList.get(strUnitNM);
	}

	protected Object get(int intUnit){
		// Index 3 on a list of size 3 yields null instead of throwing.
		if(intUnit >= vecJpList.size()) {
			return null;
		} else {
			return UnitObject.get(vecJpList.get(intUnit));
		}
	}

	public String getUnitViewName(String strUnitPlgName){

		String strUnitName = null;

		// Looks only in the singleton, so only top-level units resolve; getInstance() must have
		// run first.
		UnitBaseCtrl ctrl = (UnitBaseCtrl)JpUnit.get(strUnitPlgName);

		if(ctrl != null)

		{
			UnitDetailBean Udb = ctrl.getUnitDetail();

			if(Udb != null)

			{
			strUnitName = Udb.getString("UnitName");
			}
		}
		return strUnitName;

	}
	/**
	 * 登録ユニット数を返します。
	 * @return int
	 */
	public int size(){
		return vecJpList.size();
	}

	public String getUnitName(int intUnit) {
		if(intUnit >= vecJpList.size()) {
			return null;
		} else {
			return (String)vecJpList.get(intUnit);
		}
	}

	/**
	 * localunit WorldとしてのUnitPath;
	 * @param arglocalunit String
	 */
	public static void setlocalunit(String arglocalunit) {
		localunit = arglocalunit;
	}

	/**
	 * localunit WorldとしてのUnitPath;
	 * @return String
	 */
	public static String getlocalunit() {
		return localunit;
	}

}
