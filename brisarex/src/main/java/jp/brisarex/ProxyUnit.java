/*
 * Unit that holds a UnitInformation passed to its constructor and a reflect-unit name string,
 * which defaults to empty. Its listener and doAction hooks do nothing.
 */
package jp.brisarex;

/**
 * <p>Title: ProxyUnit</p> 
 * @packege jp.brisarex 
 */
public class ProxyUnit extends UnitBaseCtrl {

	private UnitInformation Info = null;
	private String strReflectUnit = "";

    // コンストラクタ
    public ProxyUnit() {
    }
    public ProxyUnit(UnitInformation InfoTmp) {
        Info = InfoTmp;
    }
    
    public UnitInformation getUnitInformation(){
        return Info;
    }
/**
 * TODO 中身を考えることにする
 */
    
	public void UnitInterfaceListener(String tmpUnitNm){

	}
	public void doAction(){

	}
	
	public String getStrReflectUnit() {
		return strReflectUnit;
	}
	
	public void setStrReflectUnit(String strReflectUnit) {
		this.strReflectUnit = strReflectUnit;
	}
}
