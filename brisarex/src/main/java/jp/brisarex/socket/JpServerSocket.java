package jp.brisarex.socket;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * ServerSocketを拡張したクラス。受け付けた接続はJpSocketとして返す。
 * @see ServerSocket
 */
public class JpServerSocket extends ServerSocket{
	/** コンストラクタ */
	public JpServerSocket(int aPort)throws IOException{
		super(aPort);
	}
	/**
	 * 接続を受け付けるメソッド。入力ストリームがモニタリングされるようにJpSocketで受け付ける。
	 * @return Socket 受け付けたJpSocket
	 * @exception IOException 接続を受け付けられなかった場合
	 * @see ServerSocket#accept()
	 */
	public Socket accept()throws IOException{
		Socket aSocket=new JpSocket();
		implAccept(aSocket);
		return aSocket;
	}
}
