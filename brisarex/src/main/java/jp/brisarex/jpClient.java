package jp.brisarex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

import jp.brisarex.socket.JpSocket;

/*
 * サーバーへ接続し、受信したコマンドを実行するクライアント
 */
class jpClient extends jpLinkParrent implements Runnable{
	Socket sk = null;
	PrintWriter out;
	BufferedReader in;

	//******************************************
	//* 説明 サーバーをセッティング
	//******************************************

	public synchronized boolean  setGateOpen(String strServerName,int intPort,String strTmpUsr,String strTmpPass) {
		boolean blnRet = false;
		try {
			strUSER = strTmpUsr;
			strPASS = strTmpPass;
			sk = openConnection(strServerName ,intPort);
			LogPrint.setLogPrint("コネクションを確立しました",LogPrint.DEBUG);
			// スレッドを作成し、実行する。
			new Thread(this).start();
			sendCommand("JOIN");
			blnRet = true;
		} catch(Exception e){
			LogPrint.setLogPrint("コネクションを確立できませんでした","E");
			sk = null;
		}
		return blnRet;
	}
	String strUSER = "";
	String strPASS = "";
	public String getUnitName(){
		return strUSER;
	}
	/**
	 * <br>説明 : クローズ
	 * <br>戻値 : boolean
	 */
	public boolean Close() {
		boolean blnConn = false;
		try {
			setCloseConnection();
			blnConn = true;
		} catch(Exception e){
			blnConn = false;
		}
		return blnConn;
	}
	public String JpCommandRunning(String strCommand){
		sendCommand(strCommand);
		return "";
	}
	public void run() {
		boolean blnRoop = true;
		boolean blnengage = false;
		while(blnRoop){
try{
			LogPrint.setLogPrint("Client Waiting ...",LogPrint.DEBUG);
			String strWard = in.readLine();
			if (blnengage && strWard != null) {
				LogPrint.setLogPrint("JpCommand:"+strWard,LogPrint.DEBUG);
				jplink.JpCommandRunning(strWard);
			} else if (!blnengage) {
				if ("NAME?".equals(strWard)) {
					sendCommand("NAME:"+strUSER);
					LogPrint.setLogPrint("NAME:"+strUSER,LogPrint.DEBUG);
				} else if ("PASS?".equals(strWard)) {
					sendCommand("PASS:"+ strPASS);
					LogPrint.setLogPrint("PASS:****",LogPrint.DEBUG);
				} else if ( "JOINERR".equals(strWard)) {// 入室できない
					LogPrint.setLogPrint("接続できませんでした","E");
					blnRoop = false;
					jplink.setConnResult(this.getUnitName(), false);
				} else if ("JPSYSTEM:ENGAGE".equals(strWard)){
					blnengage = true;
					LogPrint.setLogPrint("接続名["+this.getUnitName()+"]として接続に成功しました。","I");
					jplink.moveConn(this.toString(),getUnitName());
					jplink.setConnResult(this.getUnitName(), true);
				}
			}
			// 接続前でも接続後でも、サーバーが切断したら読込を終える
			if (strWard == null) {
				blnRoop=false;
			}
} catch (Exception e){
			LogPrint.setLogPrint("コネクションが切断されました"+"CL","I");
			blnRoop = false;
			jplink.removeViewName(getUnitName());
}
		}
		try {
			setCloseConnection();
		} catch (Exception e) {
		}
	}

	// サーバを開く
    public Socket openConnection(String host, int port)
    throws IOException, UnknownHostException{
    		Socket socket = new JpSocket(host, port);
            // ソケットへ書き込むためのストリームを用意
            // ソケットから読み込むためのストリームを用意
            out = new  PrintWriter( socket.getOutputStream());
            in = new BufferedReader(
            						new InputStreamReader(socket.getInputStream() ));
            return socket;
    }

	// クローズ処理
    public void setCloseConnection(){
        try {
            // 後始末
        	if(sk != null && !sk.isClosed() ){
        	sk.close();
        	LogPrint.setLogPrint("接続を切断しました。おつかれさまでした。",LogPrint.DEBUG);
        	}
        } catch (IOException e) {
            e.printStackTrace();
            // この接続だけを切り捨て、プロセスは終了しない
            LogPrint.setLogPrint("接続の切断でエラーが発生しました：" + e,"E");
        }
        this.jpLinkCut();
    }
	//******************************************
	//* 説明 入力されたキーワードを送信する
	//* 引数 String strWard 入力された文字列
	//******************************************
	public synchronized void sendCommand(String strWard) {
		try {
			out.println(strWard);
			out.flush();
		} catch(Exception e) {
			//接続切断時の処理
			setCloseConnection();
		}
	}
}
