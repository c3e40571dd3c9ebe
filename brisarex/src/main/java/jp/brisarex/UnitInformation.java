/*
 * Builds an ordered list of typed information entries about a unit, each a small map of type and
 * value, either by inspecting a live UnitBaseCtrl (its detail bean, listeners and public methods)
 * or by parsing a serialized string. getInformation writes the list as "type:value" pairs joined
 * by commas, escaping commas and colons inside values with getAfter; the parsing constructors
 * split on those delimiters and undo the escaping with getBefer. When a proxy path is set, method
 * entries are written with the tree path replaced by it. Lookup helpers return the first, last or
 * all values of one type.
 */
package jp.brisarex;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public class UnitInformation {

  private UnitBaseCtrl Ubc = null;
  
	/**
	 * Each element is a HashMap with keys TYPE and VALUE; each init replaces the list rather than
	 * appending to the old one.
	 */
	private LinkedList lstInformation = new LinkedList();

  private final String TYPE = "INFO_TYPE";
  private final String VALUE = "INFO_VALUE";
  
  public final String NAME = "INFO_NAME";
  public final String VERSION = "INFO_VERSION";
  public final String CREATOR = "INFO_CREATOR";
  public final String SINCE = "INFO_SINCE";
  public final String UNIT_PATH = "INFO_UNIT_PATH";
  public final String THIS_UNIT_NAME = "INFO_THIS_UNIT_NAME";
  public final String MY_JP_PATH = "INFO_MY_JP_PATH";
  public final String PARENT_JP_PATH = "INFO_PARENT_JP_PATH";
  public final String CONNECTION = "INFO_CONNECTION";
  public final String UNIT_LISTENER = "INFO_UNIT_LISTENER";
  public final String METHOD = "INFO_METHOD";
  public final String PROXY_COUNT = "INFO_PROXY_COUNT";
  public final String COMMA_WORD = "JpWordCanma";
  public final String COMMA = ",";
  public final String SEPARATOR_WORD = "JpWordSeparator";
  public final String SEPARATOR = ":";

  
  /**
   * Empty means no proxy; getInformation rewrites method entries only when this is non-empty.
   */
  private String strProxyPath = "";
  
  private String strTreePath = null;
  public String getTreePath(){return strTreePath;}
  public String getProxyPath(){return strProxyPath;}
  public void setTreePath(String strTmp){ strTreePath = strTmp;}
  public void setProxyPath(String strTmp){ strProxyPath = strTmp;}
  
  
  public UnitInformation(UnitBaseCtrl UbcTemp,String strTreePathTemp)
  {
	Ubc = UbcTemp;
	strTreePath = strTreePathTemp;
	initInformation();
  }
  public UnitInformation(UnitBaseCtrl UbcTemp,String strTreePathTemp, String strProxyPathTemp)
  {
	Ubc = UbcTemp;
	strTreePath = strTreePathTemp;
	strProxyPath = strProxyPathTemp;
	initInformation();
  }  

  /**
   * Parses text from getInformation; no UnitBaseCtrl is kept, so the no-argument initInformation
   * does nothing for this object.
   */
  public UnitInformation (String strInformation){
	initInformation(strInformation,false);
  }
    
  public UnitInformation (String strInformation,boolean blnProxy){
	initInformation(strInformation,blnProxy);
  }
  
  /**
   * Returns "" when no entry has the type; a matching entry with a null value gives null.
   */
  public String getInfoFirstValue(String strType){
	
	String strValue = "";
	for(int i=0;i<size();i++){
		if(strType.equals(getType(i))){
			return getValue(i);
		}
	}
	
	return strValue;
  }
  
  /**
   * Scans every entry so the last match wins; "" when none matches.
   */
  public String getInfoLastValue(String strType){
	
	String strValue = "";
	for(int i=0;i<size();i++){
		if(strType.equals(getType(i))){
			strValue = getValue(i);
		}
	}
	
	return strValue;
  }  
  
  public LinkedList getInfoValueList(String strType){
	
	LinkedList strValue = new LinkedList();
	for(int i=0;i<size();i++){
		if(strType.equals(getType(i))){
			strValue.add(getValue(i));
		}
	}
	
	return strValue;
  }
  
  /**
   * Example: "INFO_NAME:foo,INFO_VERSION:1JpWordSeparator2" gives entries (INFO_NAME, foo) and
   * (INFO_VERSION, 1:2). Pieces without a value, such as "INFO_X:", are dropped because split
   * discards the trailing empty part; text after a second raw colon is lost. With blnProxy,
   * PROXY_COUNT entries are skipped.
   */
  public void initInformation(String strInformation,boolean blnProxy) {

	String[] strInfos = strInformation.split(COMMA);
	lstInformation = new LinkedList();
	String strInfo = ""; 
	
	for(int intCount = 0; intCount < strInfos.length; intCount++){
		strInfo = strInfos[intCount];
		String[] strInfoRow = strInfo.split(SEPARATOR);
		if(strInfoRow.length >= 2){
			if(blnProxy){
				if(!PROXY_COUNT.equals(strInfoRow[0])){
					showProperty(strInfoRow[0],getBefer(strInfoRow[1]));
				}
			}else{
				showProperty(strInfoRow[0],getBefer(strInfoRow[1]));
			}
		}
	}
 	
  }
  
  /**
   * Example: "a,b:c" becomes "aJpWordCanmabJpWordSeparatorc". A null value, such as an unset
   * MyJpPath, becomes "".
   */
  public String getAfter(String strWord){
  	if(strWord == null)
  		return "";
  	strWord = strWord.replaceAll(COMMA,COMMA_WORD);
  	strWord = strWord.replaceAll(SEPARATOR,SEPARATOR_WORD);
  	return strWord;
  }
  
  /**
   * Both words are used as regular expressions; they contain no special characters, so they match
   * literally.
   */
  public String getBefer(String strWord){
  	strWord = strWord.replaceAll(COMMA_WORD,COMMA);
  	strWord = strWord.replaceAll(SEPARATOR_WORD,SEPARATOR);
  	return strWord;
  }
  
  /**
   * Example: entries (INFO_NAME, a:b) and (INFO_METHOD, jp.x.m();) with tree path "jp.x" and proxy
   * path "jp.p" give "INFO_NAME:aJpWordSeparatorb,INFO_METHOD:jp.p.m();".
   */
  public String getInformation() {

	String strInformation = "";
	
	for(int i=0;i<size();i++){

		if(i>0)
			strInformation += COMMA;
			
		if(getType(i).equals(METHOD) && !"".equals(strProxyPath))
		{
			strInformation += getType(i) + SEPARATOR + getAfter(getValue(i)).replaceAll(strTreePath,strProxyPath);
		}
		else
		{
			strInformation += getType(i) + SEPARATOR + getAfter(getValue(i));
		}
		
		

	}

	return strInformation;

  }
  
  
  /**
   * Maps a type constant to a display label; an unknown type is returned unchanged.
   */
  public String setViewWord(String strType){

 	if(strType.equals(NAME)){
 		return "Unit名";
 	}
 	else if(strType.equals(VERSION)){
 		return "バージョン";
 	}
 	else if(strType.equals(CREATOR)){
 		return "Creator";
 	}
 	else if(strType.equals(SINCE)){
 		return "Since";
 	}
 	else if(strType.equals(UNIT_PATH)){
 		return "Unitパス";
 	}
 	else if(strType.equals(THIS_UNIT_NAME)){
 		return "ThisUnitName";
 	}
 	else if(strType.equals(MY_JP_PATH)){
 		return "MyJpPath";
 	}
 	else if(strType.equals(PARENT_JP_PATH)){
 		return "ParentJpPath";
 	}
 	else if(strType.equals(CONNECTION)){
 		return "コネクション";
 	}
 	else if(strType.equals(UNIT_LISTENER)){
 		return "処理付き変数";
 	}
 	else if(strType.equals(METHOD)){
 		return "公開メソッド";
 	}
 	else if(strType.equals(PROXY_COUNT)){
 		return "ProxyUnit数";
 	}
  
	return strType;
  
  }
  
  /**
   * Order of entries: optional name, version, creator and since, then path, unit name, MyJpPath
   * and ParentJpPath (these two possibly null), then optional proxy count, jplink connections,
   * listener names and filtered public method signatures. Does nothing when no UnitBaseCtrl was
   * given.
   */
  protected void initInformation() {
 
  	if(Ubc != null){
 
	lstInformation = new LinkedList();
	
	
	Class clsUnit = Ubc.getClass();
	Vector UnitMethod = NaviGate.getMethod(clsUnit);
	
	UnitDetailBean Udb = Ubc.getUnitDetail();
	
		String strName = null;
		// Read with getString, so a value stored under another tag reads as null and its entry is
		// left out.
		if(Udb.getString("UnitName") != null)
		{
			strName = Udb.getString("UnitName");
			showProperty(NAME,strName);
		}

		String strVersion = null;
		if(Udb.getString("version") != null)
		{
			strVersion = Udb.getString("version");
			showProperty(VERSION,strVersion);
		}

		if(Udb.getString("creator") != null)
		{
			try{
				String strCreator = Udb.getString("creator");
				showProperty(CREATOR,strCreator);
			}
			catch(RuntimeException r)
			{
			}
		}

		if(Udb.getString("since") != null)
		{
			try{
				String strSince = Udb.getString("since");
				showProperty(SINCE,strSince);
			}
			catch(RuntimeException r)
			{
			}
		}

		showProperty(UNIT_PATH,strTreePath);
		showProperty(THIS_UNIT_NAME,Ubc.getUnitName());
		showProperty(MY_JP_PATH,Udb.getString("MyJpPath"));
		showProperty(PARENT_JP_PATH,Udb.getString("ParentJpPath"));

		if(Udb.getString("ProxyCount") != null)
		{
			showProperty(PROXY_COUNT,Udb.getString("ProxyCount"));
		}
				
		// Only the unit at exactly this tree path lists the connections held by jplink.
		if("jp.brisarex.jplink".equals(strTreePath))
		{
			for(int i=0; i<jplink.size() ; i++)
			{
				showProperty(CONNECTION,jplink.get(i));
			}
		}
		for(int i=0; i<Udb.getUnitListenerSize() ; i++)
		{
			showProperty(UNIT_LISTENER,Udb.getUnitListener(i) + "");
		}
		for(int i=0; i<UnitMethod.size(); i++)
		{
			String strMethod = (String)UnitMethod.get(i);
			
			// Keeps public methods but drops those from Object or UnitBaseCtrl, doAction and
			// listener callbacks, matched as substrings of the signature text from
			// NaviGate.getMethod.
			if(strMethod.indexOf("public") >= 0 && strMethod.indexOf("java.lang.Object.") < 0 && strMethod.indexOf("UnitBaseCtrl") < 0 && strMethod.indexOf("doAction") < 0 && strMethod.indexOf("UnitInterfaceListener") < 0)
			{
				// Example: "public void jp.x.Foo.run(java.lang.String)" is cut at the last dot
				// before "(" to ".run(java.lang.String)", becomes ".run(String)" below, and is
				// stored as strTreePath + ".run(String);".
				String strSet = strMethod.substring(strMethod.indexOf("public"),strMethod.length());
				int intKakko = strSet.indexOf("(");
				int intPiRiod = strSet.lastIndexOf(".",intKakko);
				// With no dot before the parenthesis, the whole text from "public" is kept.
				if(intPiRiod > 0)
				{
					strSet = strSet.substring(intPiRiod,strSet.length());
				}
				strSet = strSet.replaceAll("java.lang.","");
				showProperty(METHOD,strTreePath + strSet + ";");
			}
		}
  }
  }

  /**
   * Null values are kept and read back as null by getValue.
   */
  protected void showProperty(String propType, String propValue) {
	HashMap Info = new HashMap();
	Info.put(TYPE,propType);
	Info.put(VALUE,propValue);
	
	lstInformation.add(Info);

  }
  
  public int size(){
	return lstInformation.size();
  }
  
  /**
   * Returns null for an index past the end, a null value or a failed cast; otherwise the value's
   * toString.
   */
  public String getValue(int intCount){

  if(lstInformation.size() > intCount)
  {
	try{
	  	HashMap Info = (HashMap)lstInformation.get(intCount);

		if(Info.get(VALUE)==null)
			return null;
					  	
		return Info.get(VALUE).toString();
	
	}catch(Exception e){
		return null;
	}
  }
  else
  {
	return null;
  }
  }

  public String getType(int intCount){

  if(lstInformation.size() > intCount)
  {
	try{
	  	HashMap Info = (HashMap)lstInformation.get(intCount);
	  	
		if(Info.get(TYPE)==null)
			return null;

	  	return Info.get(TYPE).toString();
	  	
	}catch(Exception e){
		return null;
	}
  }
  else
  {

	return null;  	
  }
  }
}
