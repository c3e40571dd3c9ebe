/*
 * Acts as the central registry and server for JP links, keeping all state in static fields shared
 * by every instance. doAction calls doServerLink, which first tries to log in as a client to a JP
 * server on this host. If that fails, it starts a jplink thread whose run listens on intJpPort and
 * wraps each accepted socket in a jpServ. Connections are kept by name in hashConnLink, while
 * lstConn lists the names that moveConn has assigned. Commands to other units are strings of the
 * form jp.brisarex.jplink.sendUnit.<linkId>.<command>, executed through JpCommandRunning.
 * Connection results go to the own JpLinkResult listener and to every link id in lstReflect.
 */
package jp.brisarex;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;

import jp.brisarex.socket.JpServerSocket;

/**<pre>
 * JPリンク本体<br>
 * 自律間を接続させる機能を担う中枢<br>
</pre>*/

public class jplink extends UnitBaseCtrl implements Runnable {

  
/**	JPループ設定値<br> trueの場合、while(true);が入るので注意 */
  private static boolean JpLoop =true;
/**	Jpサーバーが起動しているかどうかの確認 */
  private static boolean blnJpServ=false;  
/**	ローカル自サーバーとの接続ステータス */
  private static boolean blnLocalServlink=false;
/**	anonymous接続を許可アノニマスログイン（新規ログイン）を許可するかどうか <br>
 * 　　　true(許可）　初期値
 * 　　　false(不許可） */
  private static boolean blnAnonymous =true;

/**	ポート値のデフォルト値*/
  private static int intJpPort =10412;

/**	クライアントユーザー（接続名）と許可パスワードをセット */
  // 登録ユーザー名リスト
  private static LinkedList lstUnit =new LinkedList();
  // ログインパスワードリスト
  private static HashMap hashPass =new HashMap();
  // ログインリストの抹消用ロックリスト
  private static HashMap hashPassLock =new HashMap();

/**	ユーザーコネクション*/
  private static HashMap hashConnLink = new HashMap();
  /**
   * Names enter this list only through moveConn; setConn fills just the map, so a connection still
   * stored under its toString is not listed and not published by getConnList.
   */
  private static LinkedList lstConn = new LinkedList();
  /**
   * Link ids that receive copies of connection results and reflected commands; setReflect keeps
   * each id at most once.
   */
  private static LinkedList lstReflect = new LinkedList();
  
  // 自身のUnitDetailBean呼出し後にセットされる
  private static UnitDetailBean myUdb;
  
/**	IPアドレス*/
  static String strMyIp ="";
  
/**	送信時にカンマを置き換える文字列と元の文字*/
  public static final String COMMA_WORD ="JpWordCanma2";
  public static final String COMMA =",";
  
  
  /**
   * 自Unitの持つ他Unit情報をセットする<br>
   * @param strLinkId 接続ID
   * @param strInformation 接続先へのアドレス
   */
  public void setLinkUnitInformation(String strLinkId,String strInformation) {
	  
	// 置き換え文字を元に戻す
	strInformation =strInformation.replaceAll(COMMA_WORD,COMMA);
	  
	// The information string arrives with its commas encoded as COMMA_WORD, which
	// doSetLinkUnitInformation applied on the sending side, and was decoded just above.
	myUdb = getUnitDetail();
	UnitInformation infoUnit=new UnitInformation(strInformation);
	String strUnitName =infoUnit.getInfoFirstValue(infoUnit.THIS_UNIT_NAME);
	
	String strLocal =JpCommand.getLocalUnitNM("localunit");

	// 自Unitの場合jpLocalを利用
	if("brisarex".equals(strUnitName) || strLocal.equals(strUnitName)){
		// When the peer describes "brisarex" or this same unit, the link id replaces the unit
		// name, so the lookup and proxy below use jp.<linkId>.
		strUnitName=strLinkId;
	}
	myUdb.set(strLinkId+".UnitInformation",infoUnit);
	
	// リンク先UnitBaseCtrlを呼び出し確保
	UnitBaseCtrl Ubc = common.getUnit("jp."+strUnitName);
	
	LogPrint.setLogPrint("LinkUnitInformation strLinkId = "+strLinkId,LogPrint.DEBUG);
	LogPrint.setLogPrint("LinkUnitInformation Ubc = "+Ubc,LogPrint.DEBUG);
	LogPrint.setLogPrint("LinkUnitInformation strUnitName = "+strUnitName,LogPrint.DEBUG);
	
	// リンク先クラスが存在しない場合プロクシを作成
	if(Ubc==null){
		// リンク先の送信先メソッドを定義
		String strLinkPath=("jp.brisarex.jplink.sendUnit."+strLinkId);
		
		// プロクシークラスを定義する
		String strRunCommand=("jp.brisarex.setProxyUnit('"+strLinkPath+"','"+strUnitName+"');");
		// For link id "hostA" and unit "unitB" this runs
		// jp.brisarex.setProxyUnit('jp.brisarex.jplink.sendUnit.hostA','unitB');.
		JpCommandRunning(strRunCommand);
		
		// プロクシークラスであることを登録する
		myUdb.setboolean(strLinkId+".LinkProxyUnit",true);
    // プロクシークラス名を登録する
		myUdb.setString(strLinkId+".LinkProxyUnitName",strUnitName);
}
  }
	
	/**
	 * Read by chkAccessUnit: while true, the password "anonymous" is accepted for any name.
	 */
	public static void setAnonymous(boolean blnTmpAnonymous){
		
		// anonymous接続に接続を許可するにするかどうかを定義（trueで許可、falseで不許可）
		blnAnonymous =blnTmpAnonymous;	
		
	}
	public static boolean getAnonymous(){
		return blnAnonymous;
	}

	/**
	 * blnLocalServ is true once doServerLink logged in to an existing local server, and
	 * setNewAccessUnit then forwards registrations there; blnLocalLinkRun is set after the first
	 * doServerLink so that later failed setGateOpen calls report a false result.
	 */
	static boolean blnLocalServ=false;
	static boolean blnLocalLinkRun=false;
	
	public jplink() {
		super();
		
		// Of the four registered keys, UnitInterfaceListener below acts only on sendUnit.
		myUdb = getUnitDetail();
		// センドユニットリスナーの登録
		myUdb.addUnitListener("sendUnit");
		myUdb.addUnitListener("ConnList");
		myUdb.addUnitListener("JpLinkResult");
		myUdb.addUnitListener("JpLinkCutResult");
	    myUdb.setString("version","1.0.6");
	    myUdb.setString("UnitName","JpLink");
	    myUdb.setString("creator","Example Developer");
	    myUdb.setString("since","2005.6.11");
	    
	}

	/**
	 * JPリンク動作<br>
	 */
	public void doAction(){
		

	   // 先にサーバーをセットする
		 doServerLink();
	   
	}
	
	/**
	 * The first call cannot report failure through setGateOpen, because blnLocalLinkRun becomes
	 * true only at the end of this method. Starting the server thread is harmless if one already
	 * runs, since run returns at once when blnJpServ is set.
	 */
	private static void doServerLink() {
		// 自サーバーに接続
		String strLocal =JpCommand.getLocalUnitNM("localunit");

		try {
			strMyIp =InetAddress.getLocalHost().getHostAddress();
		} catch (Exception e) {
			LogPrint.setLogPrint("IPアドレスを取得できませんでした","E");
			strMyIp ="localhost";
		} 
		
		// commonの場合は日時を付けて接続名とする
		if("brisarex".equals(strLocal)){
			// The name becomes "brisarex" followed by the 8-digit date and the 6-digit time, which
			// makes each start's name distinct.
			strLocal = strLocal+getNowDate()+getNowTime();
		}
		if(!setGateOpen(strMyIp,intJpPort,strLocal,"anonymous")){
			
			// 自JPサーバーが稼動していない場合のみセット
			new Thread(new jplink()).start();
			
		}else{

			// ローカルサーバーに接続できたステータスをセット
			LogPrint.setLogPrint("ローカルサーバに接続しました","I");
			blnLocalServ =true;
		}
		blnLocalLinkRun =true;
		
	}
    public void UnitInterfaceListener(String strKeyWord){
    	
	  UnitDetailBean myUdb =getUnitDetail();
		
			
	  if("sendUnit".equals(strKeyWord)){
		// sendUnitリスナー 
		// "第一引数.第二引数"の形式で第一引数部分をlinkIDとして通信の実施
			
		String strSndCommand =myUdb.getString("sendUnit");

		// A value such as "hostA.brisarex.foo()" splits into "hostA" and "brisarex.foo()", so
		// "jp.brisarex.foo()" is sent over link hostA; without a dot after the first character
		// both parts are null and nothing is sent or reported.
		String strBefore =getBefore(strSndCommand,".");
		String strAfter =getAfter(strSndCommand,".");
		
		if(strBefore!=null && strAfter!=null){
			String strCommand ="jp."+strAfter;
			boolean blnSend =JpLinkCommandRunning(strBefore,strCommand);
			
			// 送信実行結果を通達
			JpCommandRunning("jp.brisarex.jplink.setboolean('sendUnit.SendResult',"+blnSend+");");
			
			//　自サーバーが稼動している　and　送信が成功していない
			// =＞自サーバー経由で送信する（自サーバーに送信要求を行う）
			if(!blnSend && blnLocalServlink){
				// The whole original sendUnit value is wrapped, so the local server runs the same
				// sendUnit on its own links.
				LogPrint.setLogPrint("sendUnitをローカルサーバに依頼" ,LogPrint.DEBUG);
				String strLocal =JpCommand.getLocalUnitNM("localunit");

				// jplink.sendUnit.自サーバー名.brisarex.jplink.sendUnit.送信内容を実行　に設定
				String strRunCommand =("jp.brisarex.jplink.sendUnit."+strLocal
						+".brisarex.jplink.sendUnit."+strSndCommand);
				JpCommandRunning(strRunCommand);
			}
		}
	  }
    }
    	
	
	/**
	 * 自分のlinklistに存在するUnit名から自分を解析して自ポインターをリンク先にセット<br>
	 * @param strLinkID linklistの結果"OK"から取り出したUnit名
	 */
	public static void doSetLinkUnitInformation(String strLinkID){
		
	  // 接続中に同じ接続IDが存在するかを確認
	  if(hashConnLink.get(strLinkID)!=null){  
		
		// 自分の名前を確保
		String strLocal =JpCommand.getLocalUnitNM("localunit");
		    	
		// リンク先となるUBCを呼び出し確保
		UnitBaseCtrl Ubc = null;
		// Matches only when "connon" occurs after the first character of the local name.
		if(strLocal.indexOf("connon") > 0){ 
			// JpServ直後はコモンUnitからのリンク経由なので common にする
			Ubc = common.getUnit("jp.brisarex");
		}else{		
			Ubc = common.getUnit("jp."+strLocal);
		}

		
		if(Ubc!=null){

			// The own unit's information is sent to the peer's setLinkUnitInformation, where it
			// can become a proxy unit; commas are encoded because the text travels inside a quoted
			// command argument.
			UnitInformation info = new UnitInformation(Ubc,"jp."+strLocal);
	        String strInformation=info.getInformation();
			// カンマを置き換え文字に変換
			strInformation =strInformation.replaceAll(COMMA,COMMA_WORD );

			String strCommand ="jp.brisarex.jplink.setLinkUnitInformation('"+strLinkID+"','"+strInformation+"');";
	        LogPrint.setLogPrint("strCommand = "+strCommand,LogPrint.DEBUG);

			JpLinkCommandRunning(strLinkID,strCommand);
			
		}
	  }
		
	}

	
	/**
	 * 他のJPリンクへコマンドを送信<br>
	 * @param strUnitName 相手のName
	 * @param strCommand 操作コマンド
	 * @return 送信できた場合true
	 */
	public static boolean JpLinkCommandRunning(String strUnitName,String strCommand){
		
		// True only means a connection with that name existed and took the command; no delivery is
		// confirmed.
		boolean blnRet=false;

	      if(getConn(strUnitName)!=null){
			
				jpLinkParrent ConnLink =getConn(strUnitName);
				
				// 送信コマンドをそのままパススルー
				// 送信内容は各自で定義
				ConnLink.JpCommandRunning(strCommand);
				
				blnRet=true;
	      }
	      
		return blnRet;
	}
		
	
	/**
	 * Jpサーバー機能を持つ場合、ログインユーザーを登録するのに利用<br>
	 * @param strName 相手のName
	 * @param strPass 相手のパスワード
	 * 
	 */
	public static void setNewAccessUnit(String strName,String strPass){

		LogPrint.setLogPrint("NewAccessUnit：Name = "+strName,LogPrint.DEBUG);
		LogPrint.setLogPrint("NewAccessUnit：Pass = ****",LogPrint.DEBUG);
		
		// A process that reached a local server as a client forwards the registration there and
		// keeps nothing locally.
		if(blnLocalServ){
			String strCommand =("jp.brisarex.jplink.sendUnit."+JpDetailBean.getlocalunit()
					+".brisarex.jplink.setNewAccessUnit('"+strName+"','"+strPass+"');");
			JpCommandRunning(strCommand);
			return;
		}
		// 同じユーザーの登録が無い場合のみ登録
		if(hashPass.get(strName)==null){

			// The first registration of a name wins; a repeated name keeps its old password, and
			// the lock value "true" marks the login as unused.
			lstUnit.add(strName);
			hashPass.put(strName,strPass);
			hashPassLock.put(strName,"true");
		}
		
	}
	
	/**
	 * コネクションが接続中か否かと返す
	 * @param strName コネクションID
	 */
	public static boolean isAccess(String strName){
		
		// コネクションが接続中か否かと返す
		boolean blnret=false;
		
		// Checks the connection map, not the user registrations, so only renamed or just-accepted
		// connections count.
		if(hashConnLink.get(strName)!=null){  
			blnret=true;
		}
		
		return blnret;

	}
	
	
	/**
	 * Jpサーバー機能を持つ場合、ログインユーザーを削除するのに利用<br>
	 * @param strName 相手のName
	 * 
	 */
	public static void removeNewAccessUnit(String strName){
		
		// 登録が有る場合のみ削除
		if(hashPass.get(strName)!=null){
			// The lock entry stays; a new setNewAccessUnit for the name resets it to "true".
			lstUnit.remove(strName);
			hashPass.remove(strName);
		}
		
	}
	
	/**
	 * Jpサーバー機能を持つ場合、ログインユーザーを比較パスワードがあっていればログ許可<br>
	 * @param strName 相手のName
	 * @param strPass 相手のPassword
	 */
	public static boolean chkAccessUnit(String strName,String strPass){
		
		// Anonymous logins are checked first and never touch the lock. A registered name succeeds
		// once: a correct password flips its lock to "false", and later attempts with the same
		// credentials fail until it is registered again.
		boolean blnRet=false;
		
		// anonymous接続を許可するかどうかを確認、許可されていない場合は通常のパスワードへ
		if(blnAnonymous && "anonymous".equals(strPass)){
			return true;
		}
		
		if(hashPass.get(strName)!=null){
			
			// ステータスがtrue（未使用）の場合のみ比較
			if("true".equals(hashPassLock.get(strName))){
				if(hashPass.get(strName).equals(strPass)){
					// 一致しているので成功
					blnRet=true;
					
					// ロックステータスをfalseにする
					// 最初の一回だけ選別するために 
					hashPassLock.put(strName,"false");
				}
			}


		}
		
        return blnRet;
        
      }

  
  /**
   * 相手側のサーバーに接続<br>
   * true(成功) false(接続失敗)で返す
   * @param strServerName 相手の接続サーバー名
   * @param intPort 相手の接続ポート
   * @param strTmpUsr 自分の名前
   * @param strTmpPass 自分のパスワード
   */
  public static boolean setGateOpen(String strServerName,int intPort,String strTmpUsr,String strTmpPass) {

	boolean blnRet=false;
	
	//　クライアントを作成
	jpClient Client = new jpClient();

	// Clientを接続
	if(Client.setGateOpen(strServerName,intPort,strTmpUsr,strTmpPass)){
		// 成功した場合はコネクションのセット
		jpLinkParrent ConnLink =Client;
		
		// Stored under the client object's toString, so it stays out of lstConn until moveConn
		// renames it.
		setConn(ConnLink.toString(),ConnLink);

		// 接続に成功
		blnRet=true;
	}

    // ローカルサーバーに接続しようとしてた場合は失敗報告
	if(!blnRet & blnLocalLinkRun){
            // The failure is reported under the user name passed in, not a connection key.
            setConnResult(strTmpUsr,false);
    }
        
    return blnRet;
  }
  
  /**
   * 自Gateの切断
   * @param strUnitName linklistの結果"OK"から取り出したUnit名
   */
 public static void setGateClose(String strUnitName){

	  // 接続中に同じ接続IDが存在するかを確認
	  if(hashConnLink.get(strUnitName)!=null){  
		
		// 相手側での削除コマンドを作成
		String strCommand ="jp.brisarex.jplink.sendUnit."+strUnitName
			+".brisarex.jplink.removeViewName('"+strUnitName+"');";
		
		// 相手側に切断を通知
		JpCommandRunning(strCommand);
		
		// 利用ポインターを取得
		jpLinkParrent ConnLink =(jpLinkParrent)hashConnLink.get(strUnitName);
       
		// ポインターをListから削除
		removeViewName(strUnitName);
        
        // クローズ実行
		ConnLink.Close();
	  }
		
	}
 
 /**
  * コネクションを削除
  * @param strUnitName linklistの結果"OK"から取り出したUnit名
  */
 public static void removeViewName(String strUnitName){

	 // 存在する場合のみ削除
	 if(hashConnLink.get(strUnitName)!=null){  
		 
		// The name is removed from all three structures before getConnList publishes the shortened
		// list.
		hashConnLink.remove(strUnitName);
		lstConn.remove(strUnitName);
        lstReflect.remove(strUnitName);
       
        // リスト一覧を更新
        getConnList();
      

        LogPrint.setLogPrint("Link"+strUnitName+"を開放しました","I");

		// プロクシークラスかどうかを判定
		if(myUdb.getboolean(strUnitName+".LinkProxyUnit")){
			// A proxy unit created for this link by setLinkUnitInformation is killed along with
			// the link.
			if(myUdb.getString(strUnitName+".LinkProxyUnitName")!=null){
				// プロクシークラスを削除
				String strCommand ="jp.brisarex.setUnitKill('jp."+myUdb.getString(strUnitName+".LinkProxyUnitName")+"');";
				JpCommandRunning(strCommand);
			}
		}


        String strLocal = JpCommand.getLocalUnitNM("localunit");
		// Losing the link named after the local unit makes doServerLink either log in again or
		// start this process's own server.
		if(strUnitName.equals(strLocal)){
			// 自接続サーバーからの切断検知後に、再度自サーバーへの接続を試みる
			doServerLink();
		}
	  }
		
	}


  /**
   * コネクションサイズを取得
   */
 public static int size(){
	 
	 // Counts only names in lstConn, not every entry in hashConnLink.
	 return lstConn.size();
	 
 }
 
 
 /**
  * 指定位置のコネクションを取得
  * @param iConn コネクションの位置
  */
public static String get(int iConn){

	// An index outside the list makes LinkedList.get throw IndexOutOfBoundsException instead of
	// returning null.
	if(lstConn.get(iConn)!=null){
		return (String)lstConn.get(iConn);
	}
	return null;
}

 /**
  * コネクションのセット
  * @param strUnitName 接続名
  */
private static void setConn(String strUnitName,jpLinkParrent ConnLink){
	
	hashConnLink.put(strUnitName,ConnLink);
}
 

/**
 * コネクションを取得
 * @param strUnitName 接続名
 */
private static jpLinkParrent getConn(String strUnitName){

	if(hashConnLink.get(strUnitName)!=null){
		
		return (jpLinkParrent)hashConnLink.get(strUnitName);
	}
	return null;
}

/**
 * リフレクショナルTnpcを設定<br>
 * 
 * @param strReflect 相手側のJpLinkID
 */
public static void setReflect(String strReflect){
	
	LogPrint.setLogPrint("Reflec:"+strReflect,LogPrint.DEBUG);
	
    // Removing before adding keeps one entry per id and moves a repeated id to the end.
    lstReflect.remove(strReflect);
    lstReflect.add(strReflect);
    
}

/**
 * リフレクショナル命令を実行<br>
 * 定義されているリゾルバにコマンドを送信<br>
 * @param strJpCommand 相手Unitへの命令to
 * 
 */
public static boolean JpCommandReflectRunning(String strJpCommand){
	
	boolean blnRet=false;
	
	// For "jp.brisarex.foo()" each target gets
	// "jp.brisarex.jplink.sendUnit.<target>.brisarex.foo()"; the result is true only if at least
	// one target exists.
	for(int i=0;i<lstReflect.size();i++){
		String strReflect =(String)lstReflect.get(i);
		
		LogPrint.setLogPrint("ReflecRun:"+strReflect,LogPrint.DEBUG);
		
        // jplink.sendUnit.strReflect.送信術式　を作成
		
		// 指定文字(.)より後方の部分だけを定義（自位置文字除く）
		String strAfter =getAfter(strJpCommand,".");
		
		String strSendCommand =("jp.brisarex.jplink.sendUnit."+strReflect+"."+strAfter);
		JpCommandRunning(strSendCommand);
		
		blnRet =true;
	}
	
	return blnRet;
}

	/**
	 * 接続結果ステータスを返す<br>
	 * 接続成功＞接続先情報取得<br>
	 * 取得結果を定義されているサーバーに通達
	 * @param strLinkId 接続ID
	 * @param blnResult 接続結果
	 */
	protected static void setConnResult(String strLinkId,boolean blnResult){
		
		// On success the own unit information goes to the peer first; then "<linkId>:<result>"
		// goes to the own JpLinkResult and to each reflect target.
		if(blnResult){
			
			doSetLinkUnitInformation(strLinkId);
			
		}
        
		// リンクの結果報告を自リスナーに送信
        JpCommandRunning("jp.brisarex.jplink.setString('JpLinkResult','"+strLinkId+":"+blnResult+"');");
        
		// リゾルバに結果を送信
		for(int i=0;i<lstReflect.size();i++){

			String strReflect=(String)lstReflect.get(i);
	        LogPrint.setLogPrint("ReflecResult:"+strReflect,LogPrint.DEBUG);
	        
			//　jplink.sendUnit.strReflect.jplink.setString('JpLinkResult','strLinkId:blnResult');
			// を送信
			JpCommandRunning("jp.brisarex.jplink.sendUnit."+strReflect
					+".brisarex.jplink.setString('JpLinkResult','"+strLinkId+":"+blnResult+"');");
	        
		}
        
		
	}
	

	/**
	 * サーバーからクライアントに接続調整して送信された時点で接続名を引き渡す<br>
	 * @param strOldUnitName 接続先IDをkeyにして接続を取得
	 * @param strNewUnitName 接続先アドレスを新名前にする
	 */
	protected static void moveConn(String strOldUnitName,String strNewUnitName){
		
	      // The connection moves to the new key and its name is appended to the end of lstConn.
	      if(getConn(strOldUnitName)!=null){
	    	  
	    	  // 古いKeyjpLinkParrentの確認
	    	  jpLinkParrent ConnLink = getConn(strOldUnitName);
				
				// 新しいkeyをセット、古いkeyを削除
				hashConnLink.put(strNewUnitName,ConnLink);
				hashConnLink.remove(strOldUnitName);
				
				// リストの一覧を表（定義変更）
				lstConn.remove(strOldUnitName);
		        lstConn.add(strNewUnitName);
				
		        // リスト一覧を更新
		        getConnList();
		        
		        // 自サーバーへ接続完了してリスト一覧を更新したタイミングで
		        // フラグを登録しRefrectをつかったプロクシーを実行する
		        String strLocal =JpCommand.getLocalUnitNM("localunit");
		        
		        // 自サーバーの接続が完了した場合	
				if(strLocal.equals(strNewUnitName)){
					// jplink.sendUnit.ローカルサーバ名.brisarex.jplink.setReflect(ローカルサーバ名)
					// を実行する　に設定
			        
					String strCommand =("jp.brisarex.jplink.sendUnit."+strLocal
							+".brisarex.jplink.setReflect('"+strLocal+"');");
					// Reaching the local server makes this process ask it to add the local name as
					// a reflect target, and blnLocalServlink enables the sendUnit fallback.
					JpCommandRunning(strCommand);
					

					LogPrint.setLogPrint("ローカルサーバへの接続完了",LogPrint.DEBUG);
					
					blnLocalServlink=true;
				}	      
	      }
	}
	

	/**
	 * コネクションのリスト一覧を取得し、ConnListに通達<br>
	 * jplinkに登録されているコネクション一覧が変更される場合のみ<br>
	 * 呼出しされる<br>
	 */
	public static void getConnList(){
		
		// JPコネクションのリストをつなげて記憶
		String strConnList="";
		// Names are joined with commas in list order: ["a","b"] gives "a,b", and an empty list
		// gives an empty string.
		for(int i=0;i<size();i++){
			if(i>0){
				strConnList=strConnList+",";
			}
			strConnList=strConnList+get(i);
		}
	    
		String strCommand ="jp.brisarex.jplink.setString('ConnList','"+strConnList+"');";
		JpCommandRunning(strCommand);
		
	}

	 /**
	  * 現在時刻（6桁）を取得
	  * @return String(HHmmss)
	  */
	private static String getNowTime(){
		
		  // Each field is zero-padded to two digits, so 9:05:03 gives "090503".
		  Calendar currentTime=Calendar.getInstance();

		  String strHOUR =String.valueOf(currentTime.get(Calendar.HOUR_OF_DAY));
		  if(currentTime.get(Calendar.HOUR_OF_DAY) <10){

			  // 10未満の場合01,02の２桁表示とする
			  strHOUR ="0"+strHOUR ;
		  }

		  String strMINUTE =String.valueOf(currentTime.get(Calendar.MINUTE));
		  if(currentTime.get(Calendar.MINUTE) <10){

			  // 10未満の場合01,02の２桁表示とする
			  strMINUTE ="0"+strMINUTE ;
		  }

		  String strSECOND =String.valueOf(currentTime.get(Calendar.SECOND));
		  if(currentTime.get(Calendar.SECOND) <10){

			  // 10未満の場合01,02の２桁表示とする
			  strSECOND ="0"+strSECOND ;
		  }
		  
		  return strHOUR+strMINUTE+strSECOND;
		  
	}
	
	

	 /**
	  * 本日日（8桁）を取得
	  * @return String(yyyymmdd)
	  */	
	private static String getNowDate(){
		
		  Calendar currentTime=Calendar.getInstance();

		  String strYEAR =String.valueOf(currentTime.get(Calendar.YEAR));
		  
		  // 月は+1をする必要あり
		  String strMONTH =String.valueOf(currentTime.get(Calendar.MONTH)+1);
		  // Calendar months start at 0, so February is 1, becomes 2 and is padded to "02".
		  if(currentTime.get(Calendar.MONTH)+1 <10){
			  // 10未満の場合01,02の２桁表示とする
			  strMONTH ="0"+strMONTH ;
		  }

		  String strDATE =String.valueOf(currentTime.get(Calendar.DAY_OF_MONTH));
		  if(currentTime.get(Calendar.DAY_OF_MONTH) <10){
			  // 10未満の場合01,02の２桁表示とする
			  strDATE ="0"+strDATE ;
		  }
		  
		  return strYEAR+strMONTH+strDATE;
		  
	}
	
	

	 /**
	  * 指定文字より前部分（自位置文字除く）を取得
	  * @param strCode　取り出し内容
	  * @param strFirst 基準文字
	  */
	private static String getBefore(String strCode,String strFirst){

		if(strCode==null){
			return null;
		}
        // The separator must sit after index 0: "a.b.c" gives "a", while ".b" or a string without
        // it gives null.
        int intFirst = strCode.indexOf(strFirst);
        String strRet=null;
        //最後まで長さは本体(=>含む）
        if(intFirst>0 & strCode.length()>=intFirst){
        	// 指定数字の前部分を抽出（指定文字除く）
        	strRet = strCode.substring(0,intFirst);
        }
		return strRet;
	}

	
	 /**
	  * 指定文字より後方部分（指定位置文字除く）を取得
	  * @param strCode　取り出し内容
	  * @param strFirst 基準文字
    * @return String 
	  */
	private static String getAfter(String strCode,String strFirst){

		if(strCode==null){
			return null;
		}
        // Splits at the first separator: "a.b.c" gives "b.c", "a." gives an empty string, and ".b"
        // gives null.
        int intFirst = strCode.indexOf(strFirst);

        String strRet=null;
        //最後まで長さは本体+1(=>含む）
        if(intFirst>0 & strCode.length()>=intFirst+1){
        	// 指定数字の後部分を抽出（指定文字除く）
        	strRet = strCode.substring(intFirst+1,strCode.length());
        }
		return strRet;
	}
	
	
/**
* スレッド用メソッド<br>
* JPサーバーとして受付け可能
* スレッドが切断した場合のみ生き返らず<br>
* while (true)ループを挟んでいるので基本的に停止しない（はず）<br>
* JPリンクを各コネクションに作成して、ソケットを移動する<br>
*/
	public void run()
	{
		ServerSocket serverSocket = null;
		try {
		   // 既にJPサーバーが起動している場合は処理しない
		   if(blnJpServ){
			 return;
		   }

		   // A port of 0 is replaced by the default 10412.
		   if(intJpPort==0){
			 intJpPort =10412;
		   }
		   
		   serverSocket = new JpServerSocket(intJpPort);
	       
		   blnJpServ =true;
		   LogPrint.setLogPrint("Jpサーバ　Port["+intJpPort+"]にて起動",LogPrint.INFO);
		   
	        // whileループで呼出し待ち受
		   while (JpLoop) {

	    	  // accept blocks until a client connects; each socket gets its own jpServ thread and
	    	  // is stored under its toString until login renames it.
	    	  Socket socConnection=serverSocket.accept();
	    	  if(socConnection!=null){
	    	          jpServ Serv=new jpServ(socConnection);
						
	    	          jpLinkParrent ConnLink =Serv;
				      setConn(ConnLink.toString(),ConnLink );
	    	  }

          }
		} catch (Exception ex) {
			// 停止を知らせ、ソケットを閉じて、次のdoServerLinkで再び起動できるようにする
			LogPrint.setLogPrint("Jpサーバ　Port["+intJpPort+"]を停止しました："+ex,"E");
			// The flag is reset only when the socket was created; if binding failed, it was never
			// set.
			if(serverSocket!=null){
				blnJpServ =false;
				try {
					serverSocket.close();
				} catch (Exception e) {}
			}
		}
		
    }


}
