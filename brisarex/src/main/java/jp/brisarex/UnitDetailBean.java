/*
 * Keeps a unit's named values in two maps, one from name to value and one from name to a type tag
 * ("Object", "String" or "boolean"), plus a vector of names in the order each was first set so
 * values can also be read by index. Typed setters go through set and then overwrite the tag, and
 * typed getters return a value only when the tag matches. Listener registration stores a
 * "true"/"false" flag under name + ".UnitInterfaceListener" and keeps registered names in a
 * separate list. setReply builds per-name reply-target lists and key maps in the same storage.
 */
package jp.brisarex;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public class UnitDetailBean implements Serializable {

  /**
   * Values by name; booleans are held as the strings "true" and "false".
   */
  private HashMap UnitObject = new HashMap();
  private HashMap UnitAttribute = new HashMap();
  /**
   * Names in first-set order; set appends only when a name has no value yet, so re-setting a name
   * keeps its position for get(int) and getUnitName.
   */
  private Vector vecList = new Vector();
  /**
   * Names registered by addUnitListener, in registration order; removeUnitListener drops the first
   * matching entry.
   */
  private LinkedList lstUnit = new LinkedList();
  
  private boolean closed ;
  
  public Vector getVecList(){
	return vecList;
  }
  /**
   * Appends the name to vecList only when nothing is mapped to it yet, then stores the value and
   * resets the tag to "Object". A name mapped to null counts as new and is appended again.
   */
  public void set(String strUnitNM,Object objUnit)
  {
	Object getUnitTmp = UnitObject.get(strUnitNM);
	
	if(getUnitTmp == null)
	{
		vecList.add(strUnitNM);
	}
	UnitObject.put(strUnitNM,objUnit);
	UnitAttribute.put(strUnitNM,"Object");
  }

  public Object get(String strUnitNM)
  {
  	return UnitObject.get(strUnitNM);
  }

  /**
   * The index is the first-set order, e.g. index 0 is the first name ever stored, including
   * internal names such as listener flags.
   */
  public Object get(int intUnit)
  {
		if(intUnit >= vecList.size())
			return null;
  	return UnitObject.get(vecList.get(intUnit));
  }

  public void setString(String strUnitNM,String strValue)
  {

    set(strUnitNM,strValue);
    // Must come after set, which resets the tag to "Object"; in the other order getString would
    // return null for this value.
    UnitAttribute.put(strUnitNM,"String");

  }
  /**
   * Same as setString; the boolean overload below stores a flag instead.
   */
  public void setValue(String strUnitNM,String strValue)
  {
      setString(strUnitNM, strValue);
  }
  public String getString(String strUnitNM)
  {
    // Returns null both for an absent name and for one stored with another tag, e.g. a flag set
    // with setValue(name, true).
    if("String".equals(UnitAttribute.get(strUnitNM)))
    	return (String)UnitObject.get(strUnitNM);
    else
    	return null;
  }
  /**
   * Stores the flag as the text "true" or "false" tagged "boolean", so getString returns null for
   * it.
   */
  public void setboolean(String strUnitNM,boolean boolValue)
  {
    String strBoolean = "false";
    if(boolValue)
    	strBoolean = "true";
    set(strUnitNM,strBoolean);
    UnitAttribute.put(strUnitNM,"boolean");
  }

  public void setValue(String strUnitNM,boolean boolValue)
  {
    String strBoolean = "false";
    if(boolValue)
        strBoolean = "true";
    set(strUnitNM,strBoolean);
    UnitAttribute.put(strUnitNM,"boolean");
  }



  /**
   * Returns false for an absent name, for a name not tagged "boolean", and for any stored text
   * other than "true".
   */
  public boolean getboolean(String strUnitNM)
  {
    if("boolean".equals(UnitAttribute.get(strUnitNM)))
    {
      	boolean boolValue=false;
      	String strRetbool = (String)UnitObject.get(strUnitNM);
      	if("true".equals(strRetbool))
        	boolValue=true;
      	return boolValue;
	}
    else
    	return false;
  }

  public int getUnitListenerSize()
  {
  	return lstUnit.size();
  }
  /**
   * Index follows registration order in lstUnit; LinkedList.get throws IndexOutOfBoundsException
   * outside 0 to size-1.
   */
  public Object getUnitListener(int intAction)
  {
  	return lstUnit.get(intAction);
  }

  public void addUnitListener(String strUnitNM)
  {
    // Only a listener that is on now is skipped. A name that removeUnitListener left at "false" is
    // added back.
    Object getUnitListenerTmp = get(strUnitNM + ".UnitInterfaceListener");
    if("true".equals(getUnitListenerTmp))
    {
    	return;
		}

		
    set(strUnitNM+".UnitInterfaceListener","true");
    // Overwrites the "Object" tag written by set so getboolean can read the flag.
    UnitAttribute.put(strUnitNM+".UnitInterfaceListener","boolean");
    // Reached only when the flag was not already "true", so two calls in a row leave one entry.
    lstUnit.add(strUnitNM);

  }
  /**
   * The flag is left stored as "false" rather than removed, so the name stays counted by size.
   */
  public void removeUnitListener(String strUnitNM)
  {
    set(strUnitNM+".UnitInterfaceListener","false");
    UnitAttribute.put(strUnitNM+".UnitInterfaceListener","boolean");
    lstUnit.remove(strUnitNM);
  }

  public void setDaemon(boolean boolValue)
  {
  	// Stored under the plain name "Daemon", in the same maps as the unit's own values.
  	setValue("Daemon",boolValue);
  }

  public boolean isDaemon()
  {
	return getboolean("Daemon");
  }

  /**
   * Records that value strUnitValueNM replies to strReplyTo with strReplyKey: a LinkedList of
   * targets under name + ".ReplyToLst" and a HashMap under name + ".ReplyKeyHash" keyed by name +
   * ".Reply." + target. Example: setReply("v","a","k1") then setReply("v","a","k2") leaves list
   * [a] and "v.Reply.a" -> "k2"; a later target "b" is appended.
   */
  public void setReply(String strUnitValueNM,String strReplyTo,String strReplyKey)
  {
    try
    {

      Object getReplyToLst = get(strUnitValueNM + ".ReplyToLst");
      // The first call for a value creates both containers; later calls change the stored objects
      // in place, so nothing is set again.
      if(getReplyToLst == null)
      {
          LinkedList ReplyToLst = new LinkedList();
          ReplyToLst.add(strReplyTo);

          HashMap ReplyKeyHash = new HashMap();
          ReplyKeyHash.put(strUnitValueNM + ".Reply." + strReplyTo,strReplyKey);


          set(strUnitValueNM+".ReplyToLst",ReplyToLst);
          set(strUnitValueNM+".ReplyKeyHash",ReplyKeyHash);


      	}
      	else
      	{
          LinkedList ReplyToLst = (LinkedList)get(strUnitValueNM + ".ReplyToLst");

          HashMap ReplyKeyHash = (HashMap)get(strUnitValueNM + ".ReplyKeyHash");

          String strKey = (String)ReplyKeyHash.get(strUnitValueNM + ".Reply." + strReplyTo);
          // A known target only gets its key replaced; a new target is also appended, keeping one
          // list entry per target.
          if(strKey != null)
          {
          	ReplyKeyHash.put(strUnitValueNM + ".Reply." + strReplyTo,strReplyKey);
          }
          else
          {
            ReplyKeyHash.put(strUnitValueNM + ".Reply." + strReplyTo,strReplyKey);
            ReplyToLst.add(strReplyTo);
          }
      	}
      
    }
    catch(Exception e)
    {
    	// A cast or lookup failure, such as a non-list object already stored under the name, is
    	// only logged at DEBUG.
    	LogPrint.setLogPrint(e.getMessage(),LogPrint.DEBUG);
	}    
	// Runs even when the block above failed, marking the value as having a listener.
	addUnitListener(strUnitValueNM);
  }
  public int size(){
	return vecList.size();
  }

  /**
   * Names come back in first-set order, internal ones such as flags and reply containers included.
   */
  public String getUnitName(int intUnit)
  {
		if(intUnit >= vecList.size())
			return null;
  	return (String)vecList.get(intUnit);
  }
  
  /**
   * Stored tagged "Object", so getString("ThisUnitName") returns null; getUnitNM reads it with get
   * and a cast instead.
   */
  public void setUnitNM(String tmpUnitNM){
  	set("ThisUnitName",tmpUnitNM);
  }

  public String getUnitNM(){
  	
	// A non-String object under the name makes the cast fail, giving null.
	try{
		return (String)get("ThisUnitName");
  	}catch(Exception e){
		return null;
  	}
  }
  
  public boolean isClosedMode(){
  	return closed;
  }
  
  /**
   * In a networked process the mode is never changed and an error is logged; otherwise only an
   * actual change is applied and logged, under the logger name "jp." plus the MyJpPath value.
   */
  public void setClosedMode(boolean closed){
	if(!SandBox.isNetworkedProcess()){
		if(this.closed != closed){
			this.closed = closed;
			if(closed)
				LogPrint.setLogPrint("jp."+this.getString("MyJpPath"),"自閉症モードを設定しました。","I");
			else
				LogPrint.setLogPrint("jp."+this.getString("MyJpPath"),"自閉症モードを解除しました。","I");
		}
		
	}else{
		LogPrint.setLogPrint("jp."+this.getString("MyJpPath"),"ネットワーク越しの自閉症モードの設定は出来ません。","E");
	}
  }
  
  /**
   * Clears value and tag only; the name keeps its place in vecList, so size and getUnitName still
   * count it and get(int) returns null for it.
   */
  public void remove(String strUnitNM){
	UnitObject.remove(strUnitNM);
	UnitAttribute.remove(strUnitNM);  
  }

}
