/*
 * Serves one accepted socket connection as a JP link on its own thread, started by the constructor
 * once the socket's reader and writer exist. run reads lines one at a time. Until login succeeds
 * it drives a handshake: JOIN gets NAME?, NAME: gets PASS?, and PASS: is checked with
 * jplink.chkAccessUnit. After a successful login it re-keys itself in jplink under the user name
 * and forwards every later line to jplink.JpCommandRunning. End of stream, an error or a refused
 * login closes the socket, and only an authenticated link is removed from jplink.
 */
package jp.brisarex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/**<pre>
 * JPサーバー<br>
 * 接続依頼があるとクライアントと仮定し実行する<br>
 * 主にサーバーとして利用<br>
</pre>*/

class jpServ extends jpLinkParrent implements Runnable {
	
	/**
	 * A null socket makes the constructor skip the streams and the thread, so run never executes
	 * for it.
	 */
	private Socket socConnection=null;
	PrintWriter out;
	BufferedReader in;

    /**
     * JPサーバーコンストラクタ
     * @param sock Socket socket
     */
	public jpServ(Socket sock){
		socConnection =sock;
		if(socConnection==null){
			return;
		}
		
	    try {
		    out = new PrintWriter(
		    				socConnection.getOutputStream());
			in  = new BufferedReader(
							new InputStreamReader(socConnection.getInputStream()));
		} catch (IOException e) {
			// この接続だけを閉じ、サーバーは受付を続ける
			e.printStackTrace();
			setCloseConnection();
			return;
		}
		
        // JpServをスレッドにて稼動 
        new Thread(this).start();
         
	}
    
    /**
     * Filled from the NAME: line, and used as the key in jplink once login succeeds.
     */
    String strUser="";
    String strPass="";
    /**
     * JPサーバー接続名を取得<br>
     * jplink接続の追加時に利用(読出し専用)
     * @return String strName
     */
    public String getUnitName(){
    	return strUser;
    }
    
    /**
     * Close<br>
     * サーバー側から接続解除を行う
     * @return boolean blnConn
     */
    public boolean Close(){
      // Returns true unless setCloseConnection lets an exception escape, so true does not mean a
      // socket was actually open.
      boolean blnConn=false;
    
      try{
    	  setCloseConnection();
    	  blnConn =true;
      }catch(Exception ex){
    	  // 何もせず
    	  blnConn =false;
      }
      return blnConn;
    }

    /**
     * JPサーバーへのコマンド実行<br>
     * 相手側へそのままコマンドを流す
     * @param strCommand 送信コマンド
     * @return String;
     */
    public String JpCommandRunning(String strCommand){

    	// No reply is awaited, so the result is always an empty string.
    	sendCommand(strCommand);
		
    	return "";
    }
	
    /**
     * JPサーバーメインループ（スレッド化）<br>
     * sockoutからログインユーザー（接続名）が入力されるまでを認証<br>
     * 認証出来なかった場合はCloseする<br>
     * 内部的にこのメソッドから、処理を流すので極力プログラムしない
     */
	public void run() 
	{
		
		 boolean blnConn=true;
		 // Stays false until the PASS step succeeds; until then lines are read as handshake
		 // tokens, afterwards as commands.
		 boolean blnLink=false;

		 // socketがNullだと処理しない
		 if(socConnection==null){
			 return;
		 }
		 
		 LogPrint.setLogPrint("コネクションaccept",LogPrint.DEBUG);
		
		 while(blnConn)
		 {
			try{
				// Blocks until a full line arrives; null means the peer closed its side.
				String strWard = in.readLine();
		        
		        if (strWard == null) {
		            break;
		        }
		        
		        // ロックされていればJPコマンド解析せずそのまま送信
		        if (blnLink) {
		        	
	                LogPrint.setLogPrint("JpCommand:"+strWard,LogPrint.DEBUG);
	                jplink.JpCommandRunning(strWard);
	                
		        }else{
		        	
			        // ユーザーが入ってくるのを待ち受け
					if(strWard.indexOf("JOIN")>=0){
						// Unit＄User名を要求
						sendCommand("NAME?");
					}
					// The three token checks are separate ifs, so one line can trigger several of
					// them in order; "NAME:unitA" sets strUser to "unitA".
					if(strWard.indexOf("NAME:")>=0){
						strUser =strWard.substring(strWard.indexOf("NAME:")+"NAME:".length(),strWard.length());
						// Unit＄パス名を要求
						sendCommand("PASS?");
					}
					// Everything after "PASS:" becomes the password; "anonymous" passes whatever
					// the name while jplink allows anonymous logins.
					if(strWard.indexOf("PASS:")>=0){
						
						// Unit＄パス名をセット
						strPass =strWard.substring(strWard.indexOf("PASS:")+"PASS:".length(),strWard.length());
						if(jplink.chkAccessUnit(strUser,strPass)){
							// Unit＄OKを出力
							LogPrint.setLogPrint("JPSYSTEM:ENGAGE:Uuit["+strUser+"]","I");
							
							sendCommand("JPSYSTEM:ENGAGE");
							
							// JPリンクの有効化
							blnLink=true;
							
							// JPリンクの移動
							jplink.moveConn(toString(),getUnitName());

							// 繋がった事を通達
							jplink.setConnResult(getUnitName(),true);
							
						}else{
							// Unit＄DENYを出力
							sendCommand("JOINERR");
							
							// JPリンクの接続無効化
							blnConn =false;

							// 繋がらなかった事を通達
							jplink.setConnResult(getUnitName(),false);
						}
					}
		        }

			}
			catch(Exception ex){
				// Any exception, including an I/O error from readLine, ends the loop the same way
				// a closed stream does.
				LogPrint.setLogPrint("Serv err End",LogPrint.DEBUG);
				blnConn =false;
			}
			
		 }

		 
		 try{
			setCloseConnection();
		 }catch(Exception ex){
			 // 何もせず
		 }
		 LogPrint.setLogPrint("Serv End",LogPrint.DEBUG);
		 // 拒否した接続は同じ接続名の既存リンクを消さない
		 if(blnLink){
			 jplink.removeViewName(getUnitName());
		 }
		}

    /**
     * JPサーバー接続解除<br>
     */
	 public void setCloseConnection(){
		 try {
			// Closes only a socket that is still open, so a second call does not log the
			// disconnect twice.
			if(socConnection!=null & !socConnection.isClosed()){
				 socConnection.close();
				 LogPrint.setLogPrint("接続を切断しました。おつかれさま。","I");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// この接続だけを切り捨て、サーバーは終了しない
			LogPrint.setLogPrint("接続の切断でエラーが発生しました：" + e,"E");
		}
		
        // JpLinkCutの呼び出し
        jpLinkCut();
	 }
	 
	 /**
	  * Synchronized so lines written from different threads go out whole; flush pushes each line
	  * out at once.
	  */
	 public synchronized void sendCommand(String strWard){
		try {
			out.println(strWard);
			out.flush();
		} catch (Exception e) {
			setCloseConnection();
		}
	}
}
