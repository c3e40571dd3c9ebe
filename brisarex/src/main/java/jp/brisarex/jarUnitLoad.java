package jp.brisarex;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Vector;

public class jarUnitLoad{
	private static JpDetailBean JpUnit = JpDetailBean.getInstance();

	public static final String TARGET_UNIT = "Jp-Unit";
	public static final String TARGET_UNIT_NAME = "Jp-Unit-Name";
	public static final String TARGET_UNIT_GROUP = "Jp-Unit-Group";
	public static final String TARGET_UNIT_CLASS_PATH = "Class-Path";

	public static void setJarFileUnit(String strFilePath){
		UnitBaseCtrl ctrl =  getJarUnit(strFilePath);
		if (ctrl!=null){
			UnitDetailBean Udb = ctrl.getUnitDetail();
			String strUnitNM = Udb.getUnitNM();
			JpUnit.set(strUnitNM,ctrl);
			LogPrint.setLogPrint("UnitLoad Completed:" + strUnitNM,"I");
		}
	}

	protected static UnitBaseCtrl getJarUnit(String strFilePath){
		UnitBaseCtrl ctrl = null;
		String strUnitNM = "";
		String strUnitKeepNM = "";
		try {
			if (strFilePath.lastIndexOf( System.getProperty("file.separator")) > 0 && strFilePath.indexOf(".jar") > 0){
				strUnitNM = strFilePath.substring(strFilePath.lastIndexOf( System.getProperty("file.separator")) + 1,strFilePath.indexOf(".jar"));
				strUnitKeepNM = strUnitNM;
			}
			String strLoadClass = "";

			LogPrint.setLogPrint("UstrFilePath:"+strFilePath,LogPrint.DEBUG);
			File baseDir = new File(strFilePath).getCanonicalFile();
			strUnitNM = JarManifest.getManifest(baseDir.toString(), jarUnitLoad.TARGET_UNIT_NAME);
			if ("".equals(strUnitNM)) {
				strUnitNM = strUnitKeepNM;
			}
			strLoadClass=JarManifest.getManifest(jarUnitLoad.TARGET_UNIT);
			if ("".equals(strLoadClass)) {
				strLoadClass ="jp." + strUnitNM + "."+strUnitNM;
			}
			URL baseURL = baseDir.toURI().toURL();
			LogPrint.setLogPrint("URL : " + baseURL,LogPrint.DEBUG);
			URLClassLoader loader;

			String strGroup = JarManifest.getManifest(jarUnitLoad.TARGET_UNIT_GROUP);
			if ("".equals(strGroup)) {
				loader = new URLUnitLoader(new URL[]{baseURL});
			} else {
				URLUnitLoader UnitLoader = JpUnit.getGroupClassLoader(strGroup);
				if(UnitLoader == null){
					UnitLoader = new URLUnitLoader(new URL[]{baseURL});
					loader = UnitLoader;
				} else {
					UnitLoader.setURL(baseURL);
					loader = UnitLoader;
				}
				JpUnit.setGroupClassLoader(strGroup,UnitLoader);
			}
			String strClassPath = JarManifest.getManifest(jarUnitLoad.TARGET_UNIT_CLASS_PATH);
			if (strClassPath != null && !"".equals(strClassPath.trim())){
				LogPrint.setLogPrint("GetClassPaths = " + strClassPath,LogPrint.DEBUG);

				String[] strClassPaths = strClassPath.split(" ") ;
				if (strClassPaths.length > 0){
					for(int intClassPaths = 0 ; intClassPaths < strClassPaths.length ;intClassPaths++){
						String strTargetClassPath = strClassPaths[intClassPaths];
						File fileTargetClassPath = new File(strClassPaths[intClassPaths]);
						if (fileTargetClassPath.isFile() && loader !=null && loader instanceof URLUnitLoader){
							LogPrint.setLogPrint("ClassPath = " + strTargetClassPath,LogPrint.DEBUG);
							((URLUnitLoader) loader).setURL(fileTargetClassPath.toURI().toURL() );
						}
					}
				}
			}
			ctrl = getUnit.getCtrlClass(strLoadClass,loader);
			ctrl.setUnitName(strUnitNM);

		    // UNIT詳細を登録
		    UnitDetailBean Udb = ctrl.getUnitDetail();
		    Udb.setUnitNM(strUnitNM);
		    Udb.setString("MyJpPath", strUnitNM);
		    Udb.setString("ParentJpPath", "");
		    Udb.set("GroupName",strGroup);
		    Udb.set("URLClassLoader",loader);
			ctrl.setUnitDetail(Udb);
		}  catch(Exception e) {
			LogPrint.setLogPrint("[UNIT取得エラー]"+ e,"E");
			return null;

		}

		return ctrl;
	}


	public static void setJarFolderUnit( String strJarFolder){
		try {
			Vector vecJarList = new Vector();
			String path =   System.getProperty("user.dir");
			if (!"".equals(strJarFolder)){
				path = path + System.getProperty("file.separator") + strJarFolder;
			}
			File file = new File(path);

			String strFileNames[] = file.list();

			if (strFileNames != null ){
				for(int ii = 0 ;ii < strFileNames.length ; ii++){
					if (strFileNames[ii].indexOf(".jar") != -1){
						vecJarList.add(strFileNames[ii].substring(0,strFileNames[ii].indexOf(".jar")));
					}
				}
			}
			for(int ii = 0 ;ii < vecJarList.size(); ii++){
				String strUnitNM = (String)vecJarList.get(ii);

				String strFilePath = path + System.getProperty("file.separator") + strUnitNM + ".jar";

				setJarFileUnit(strFilePath);
			}
		} catch (Exception exp) {
		    LogPrint.setLogPrint("Jarが読み込めませんでした" + exp,"E");
		    exp.printStackTrace();
		}
	}

	/**
	 * <br>説明  : フォルダ内のJarを読み込み、親ユニットのサブユニットとして登録する
	 * <br>引数  : @param strSuperUnit
	 * <br>引数  : @param strJarFolder
	 * <br>戻値  : void
	 */
	public static void setJarFolderSubUnit(String strSuperUnit, String strJarFolder) {


		LogPrint.setLogPrint("strSuperUnit = " + strSuperUnit,LogPrint.DEBUG);
		LogPrint.setLogPrint("strSubFolder = " + strJarFolder,LogPrint.DEBUG);
		if (!"".equals(strSuperUnit) && !"".equals(strJarFolder)){

			UnitBaseCtrl ctrlSuperUnit = common.getUnit(strSuperUnit);
			LogPrint.setLogPrint("ctrlSuperUnit = " + ctrlSuperUnit,LogPrint.DEBUG);
			try {
				Vector vecJarList = new Vector();
				String path =   System.getProperty("user.dir");
				if (!"".equals(strJarFolder)){
					path = path + System.getProperty("file.separator") + strJarFolder;
				}
				File file = new File(path);

				String strFileNames[] = file.list();

				if (strFileNames != null ){
					for(int ii = 0 ;ii < strFileNames.length ; ii++){
						if (strFileNames[ii].indexOf(".jar") != -1){
							vecJarList.add(strFileNames[ii].substring(0,strFileNames[ii].indexOf(".jar")));
						}
					}
				}
				for(int ii = 0; ii < vecJarList.size(); ii++){
					try {
						String strUnitNM = (String) vecJarList.get(ii);
						 String strSubUnitFile = path + System.getProperty("file.separator") + strUnitNM + ".jar";
						 LogPrint.setLogPrint("strSubUnitFile = " + strSubUnitFile,LogPrint.DEBUG);
						 UnitBaseCtrl ctrlSubUnit = getJarUnit(strSubUnitFile);
						 LogPrint.setLogPrint("ctrlSubUnit = " + ctrlSubUnit,LogPrint.DEBUG);
						 common.setUnit(ctrlSuperUnit, ctrlSubUnit);
					} catch(Exception e) {
						LogPrint.setLogPrint("[UNIT取得エラー]"+ e,"E");

					}
				}
			} catch(Exception e) {
				LogPrint.setLogPrint("[UNIT取得エラー]"+ e,"E");

			}
		}
	}
}
