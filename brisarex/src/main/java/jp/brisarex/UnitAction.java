/*
 * Runs a UnitBaseCtrl's doAction on a new thread: doAction starts a thread over this Runnable,
 * whose run logs and calls the stored control.
 */
package jp.brisarex;

/**
 * jp.common用
 */

//UnitBaseCtrlのdoActionを別スレッドで実行する。
public class UnitAction implements Runnable
{
	private UnitBaseCtrl ctrlAct = null;
	
	public UnitAction(UnitBaseCtrl tmpAct)
	{
		ctrlAct = tmpAct;
	}

	private UnitAction()
	{
	}

	// アクション開始。とりあえずはスレッド化...
	public void doAction()
	{
		new Thread(this).start();
	}

	public void setUnitBaseCtrl(UnitBaseCtrl tmpAct)
	{
		ctrlAct = tmpAct;
	}

	//スレッドで具象クラスのdoAction()を動かす。
	public void run()
	{
		LogPrint.setLogPrint("Unit Actipn", LogPrint.DEBUG);
		// The control must be set through the constructor or setUnitBaseCtrl before doAction
		// starts the thread.
		ctrlAct.doAction();
	}
}
