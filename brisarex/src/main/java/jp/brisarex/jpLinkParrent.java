package jp.brisarex;

public abstract class jpLinkParrent {
	private boolean blnCut = true;
	public abstract String JpCommandRunning(String strCommand);
	abstract String getUnitName();
	abstract boolean Close();
	/**
	 * <br>説明 : Linkが切断した時の処理
	 */
	public synchronized void jpLinkCut(){
		if (blnCut){
			jplink.JpCommandRunning("jp.brisarex.jplink.setString('JpLinkCutResult','" + getUnitName() + "');");
			blnCut = false;
		}
	}
}
