/*
 * Abstract base for units: subclasses supply doAction and UnitInterfaceListener, while the base
 * keeps the unit's name, path and lazily created UnitDetailBean. The static JpCommandRunning runs
 * a command string through JpCommand and, on any exception, logs the message, the command and the
 * stack traces of the exception and its cause instead of rethrowing. setUnitName accepts only the
 * first non-null name and copies it into the detail bean.
 */
package jp.brisarex;

import java.io.Serializable;

/**
 * コントロールの本体となるクラス。下位クラスではさらにActionを実装するクラスを持つ。 コマンドを直接実行する。
 */

public abstract class UnitBaseCtrl implements Serializable
{
	//ユニット名
	private String strThisJpUnitName = null;
	//パス
	public String strMyJpPath = null;

	private UnitDetailBean MyUnitUdb = null; // このユニットのUnitDetail

	public void setMyJpPath(String tmpMyJpPath)
	{
		strMyJpPath = tmpMyJpPath;
	}

	public abstract void doAction();

	public abstract void UnitInterfaceListener(String strCommand);

	public static String JpCommandRunning(String strCommand)
	{
		//コマンドを実行して、コマンドがダメだったらの処理
		JpCommand cmd = null;
		// Every exception is caught here, so callers such as JpRunning never see a failure and the
		// result is null either way.
		try
		{
			cmd = new JpCommand(strCommand);
			cmd.run();
		}
		catch (Exception e)
		{
			LogPrint.setLogPrint("コマンドの実行に失敗しました：" + e.getClass().getName() + "：" + e.getMessage(), LogPrint.ERR);
			LogPrint.setLogPrint("失敗したコマンド：" + e.getClass().getName() + "：" + strCommand, LogPrint.ERR);
			StackTraceElement[] stack = e.getStackTrace();
			for(int i=0;i<stack.length;i++)
			{
				LogPrint.setLogPrint(e.getClass().getName(), stack[i].toString(), LogPrint.DEBUG);
			}
			
			// The cause is followed one level only; a cause of the cause is not logged.
			if(e.getCause()!=null)
			{
				LogPrint.setLogPrint("原因となる例外があります："+e.getCause().getClass().getName() + "：" + e.getCause().getMessage()
                        ,  LogPrint.ERR);
				
				stack = e.getCause().getStackTrace();
				for(int i=0;i<stack.length;i++)
				{
					LogPrint.setLogPrint(e.getCause().getClass().getName(), stack[i].toString(), LogPrint.DEBUG);
				}
			}
		}

		return null;
	}
	
	/**
	 * テスト用コマンド判定メソッド
	 * 
	 * GUIのボタンか、リモートか判断したい時用。
	 * 現在はスタックトレースをログに出すのみ。
	 * 
	 * @return	常にfalse
	 */
	public static boolean isLocalCommandRunning()
	{
		boolean IsRunnningNow = false; // 単純な場合のチェック用。
		
		int state = 0;
		final String GEN_CLASS = "jp.brisarex.JpCommand";
		final String GEN_METHOD = "JpCommandRunning";
		final String METHOD = "run";
		
		StackTraceElement[] st = new Throwable().getStackTrace();
		// state becomes 1 at a JpCommand.run frame; JpCommandRunning frames after it are logged as
		// skipped, and the next other frame is logged as the caller and resets state to 0. For
		// frames run, JpCommandRunning, JpRunning in that order, they are logged as executor,
		// generator and caller.
		for(int i=0;i<st.length;i++)
		{
			//何かしらのメソッドからrunが呼ばれた。その時点で実行中
			//各要素を確認した上で、MethodNameのJpCommandRunningからCall元のクラスを特定しに行く。
			if(METHOD.equals(st[i].getMethodName()) && GEN_CLASS.equals(st[i].getClassName()))
			{
				LogPrint.setLogPrint("["+i+"] 実行部>>"+st[i], LogPrint.DEBUG);
				state=1;
			}else if(state==1 && GEN_METHOD.equals(st[i].getMethodName())){
				LogPrint.setLogPrint("["+i+"] 生成部>>"+st[i].getClassName()+"."+GEN_METHOD+"をスキップ。", LogPrint.DEBUG);
			}else if(state==1){
				LogPrint.setLogPrint("["+i+"] 呼出元>>"+st[i], LogPrint.DEBUG);
				state=0;
			}else{
				//流して
				LogPrint.setLogPrint("["+i+"] "+st[i], LogPrint.DEBUG);
			}
		}
		
		return IsRunnningNow;
	}

	public static void JpRunning(String strCommand)
	{
		JpCommandRunning(strCommand);
	}

	/**
	 * このユニットのUnitDetailBeanを登録する。
	 * @param tmpUdb	登録するUnitDetailBean
	 */
	public void setUnitDetail(UnitDetailBean tmpUdb)
	{
		MyUnitUdb = tmpUdb;
	}

	/**
	 * このユニットのUnitDetailを取得する。 ない場合は新規UDBを作成、登録、取得。
	 * 
	 * @return	UnitDetail
	 */
	public UnitDetailBean getUnitDetail()
	{
		// Created on first request, so setUnitName and Simplex's boot.args store always have a
		// bean; a later setUnitDetail replaces it.
		if (MyUnitUdb == null)
		{
			MyUnitUdb = new UnitDetailBean();
		}

		return MyUnitUdb;
	}
	
	/**
	 * ユニットに付ける名前をセット 
	 * @param tmpUnitname
	 */
	protected void setUnitName(String tmpUnitname)
	{
		//とりあえずnullであるかで判定。
		if(this.strThisJpUnitName == null)
		{
			//一度設定された名前は再設定しない
			this.strThisJpUnitName = tmpUnitname;
			getUnitDetail().setUnitNM(tmpUnitname);
		}
	}
	
	/**
	 * unitの名前を取得
	 * @return　ユニット名(初期設定で一度でもセットされていれば)
	 */
	protected String getUnitName()
	{
		// Returns noname until setUnitName has stored a name.
		String strReturn="noname";
		//nullでない時だけ結果として戻す。
		if(strThisJpUnitName!=null)
		{
			strReturn=strThisJpUnitName;
		}
		return strReturn;
	}
}
