package jp.brisarex;

import java.net.URLClassLoader;

public class getUnit{
	private static JpDetailBean JpUnit = JpDetailBean.getInstance();
	private static ClassLoader LocalLoader = null;
	/**
	 * <br>説明  : ユニット名から制御クラスを生成し登録する
	 * <br>引数  : @param UnitClassNM
	 * <br>引数  : @return
	 * <br>戻値  : UnitBaseCtrl
	 */
	protected static  UnitBaseCtrl getCtrlClass(String UnitClassNM){

		String strCtrlClass = "jp." + UnitClassNM + "."+UnitClassNM;

		UnitBaseCtrl ctrl = getCtrlClass(UnitClassNM,strCtrlClass);

		if (ctrl != null){
			JpUnit.set(UnitClassNM,ctrl);
		}

		return ctrl;
	}
	//***********************************************************************************************
	//* 説明 登録済みのユニットを取得し、未登録の場合は生成して登録する
	//**************************************************************************************
	//*　引数　String UnitClassNM ユニット名
	//*
	//***********************************************************************************************
	protected static UnitBaseCtrl setUnit(String UnitClassNM){
		JpDetailBean JpUnit = JpDetailBean.getInstance();
		UnitBaseCtrl ctrl = (UnitBaseCtrl) JpUnit.get(UnitClassNM);
		if ( ctrl == null){
			LogPrint.setLogPrint("Unit Loading !...",LogPrint.DEBUG);
			if (!UnitClassNM.equals("")) {
				try {
					ctrl = getCtrlClass(UnitClassNM);
					UnitDetailBean Udb = ctrl.getUnitDetail();
					Udb.setString("MyJpPath", UnitClassNM);
					Udb.setString("ParentJpPath", "");
					ctrl.setUnitDetail(Udb);
					JpDetailBean.setInstance(ctrl);
				} catch (Exception e) {
					LogPrint.setLogPrint("JpUnit.setUnit","[UNITクラス作製エラー]："
							+ "オブジェクトの生成ができませんでした。","E");
				}
			}
		}
		return ctrl;
	}
	/**
	 * <br>説明  : 登録済みのユニットを取得し、未登録の場合は指定クラスから生成して登録する
	 * <br>引数  : @param UnitClassNM
	 * <br>引数  : @param strCtrlClass
	 * <br>戻値  : UnitBaseCtrl
	 */
	protected static UnitBaseCtrl setUnit(String UnitClassNM,String strCtrlClass){
		JpDetailBean JpUnit = JpDetailBean.getInstance();
		UnitBaseCtrl ctrl = (UnitBaseCtrl) JpUnit.get(UnitClassNM);
		if ( ctrl == null){
			LogPrint.setLogPrint("Unit Load = "+UnitClassNM+" : "+strCtrlClass,LogPrint.DEBUG);
			if (!UnitClassNM.equals("")) {
				try {
					ctrl = getCtrlClass(UnitClassNM,strCtrlClass);
					UnitDetailBean Udb = ctrl.getUnitDetail();
					Udb.setString("MyJpPath", UnitClassNM);
					Udb.setString("ParentJpPath", "");
					ctrl.setUnitDetail(Udb);
				} catch (Exception e) {
					LogPrint.setLogPrint("JpUnit.setUnit","[UNITクラス作製エラー]："
							+ "オブジェクトの生成ができませんでした。","E");
				}
			}
		}
		if (ctrl!=null){
			JpUnit.set(UnitClassNM,ctrl);

		}
		return ctrl;

	}

	/**
	 * <br>説明  : 制御クラスを生成する。初回に使用したクラスローダーは以降の生成で再利用する
	 * <br>引数  : @param UnitNM
	 * <br>引数  : @param strCtrlClass
	 * <br>引数  : @return
	 * <br>戻値  : UnitBaseCtrl
	 */
	protected  static UnitBaseCtrl getCtrlClass(String UnitNM ,String strCtrlClass){
		UnitBaseCtrl ctrl = null;
		if(LocalLoader != null){
			ctrl = getCtrlClass(strCtrlClass,LocalLoader);
			if(ctrl != null) ctrl.setUnitName(UnitNM);
			return ctrl;
		}
		try {
			ctrl = (UnitBaseCtrl)Class.forName(strCtrlClass).newInstance();
			LocalLoader = ctrl.getClass().getClassLoader();
			ctrl.setUnitName(UnitNM);
			UnitDetailBean Udb = ctrl.getUnitDetail();
			Udb.set("ClassLoader", LocalLoader);
			ctrl.setUnitDetail(Udb);
		}  catch(Exception e) {
			LogPrint.setLogPrint(new getUnit(),"[UNIT取得エラー:"+strCtrlClass+"]="+ e,"E");
		}
		return ctrl;
	}
	/**
	 * <br>説明  : 指定のクラスローダーから制御クラスを生成する
	 * <br>引数  : @param strUnitPath
	 * <br>引数  : @param LocalLoader
	 * <br>戻値  : UnitBaseCtrl
	 */
	protected  static UnitBaseCtrl getCtrlClass(String strUnitPath,ClassLoader LocalLoader){
		UnitBaseCtrl ctrl = null;
		try {
			Class clazz = LocalLoader.loadClass(strUnitPath);
			ctrl = (UnitBaseCtrl)clazz.newInstance();
			UnitDetailBean Udb = ctrl.getUnitDetail();
			Udb.set("ClassLoader", LocalLoader);
			ctrl.setUnitDetail(Udb);
			JpDetailBean.setInstance(ctrl);
		}  catch(Exception e) {
			LogPrint.setLogPrint(new getUnit(),"[UNIT取得エラー:"+strUnitPath+"]="+ e,LogPrint.DEBUG);
		}
		return ctrl;
	}

	/**
	 * <br>説明  : URLクラスローダーから制御クラスを生成する
	 * <br>引数  : @param UnitNM
	 * <br>引数  : @param loader
	 * <br>戻値  : UnitBaseCtrl
	 */
	protected  static UnitBaseCtrl getCtrlClass(String UnitNM ,URLClassLoader loader){
		try {
			ClassLoader TmpLoader = loader;
			if (TmpLoader != null ){
				return getCtrlClass(UnitNM,TmpLoader);
			}
			LogPrint.setLogPrint(new getUnit(),"[UNIT取得エラー"+UnitNM+"]","E");
		}  catch(Exception e) {
			LogPrint.setLogPrint(new getUnit(),"[UNIT取得エラー:"+UnitNM+"]="+ e,"E");
		}
		return null;
	}
}
