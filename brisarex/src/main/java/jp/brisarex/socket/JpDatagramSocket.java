package jp.brisarex.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.DatagramSocketImpl;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

/**
 * DatagramSocketを拡張したクラス。
 * @see DatagramSocket
 */
public class JpDatagramSocket extends DatagramSocket{
	/** コンストラクタ */
	public JpDatagramSocket()throws SocketException{
		super();
	}
	/** コンストラクタ */
	public JpDatagramSocket(int aPort)throws SocketException{
		// Port 0 lets the system pick any free port.
		super(aPort);
	}
	/** コンストラクタ */
	public JpDatagramSocket(DatagramSocketImpl aImpl){
		super(aImpl);
	}
	/** コンストラクタ */
	public JpDatagramSocket(int aPort, InetAddress aAddr)throws SocketException{
		super(aPort, aAddr);
	}
	/** コンストラクタ */
	public JpDatagramSocket(SocketAddress aBindAddr)throws SocketException{
		super(aBindAddr);
	}
	/**
	 * 指定されたDatagramPacketからのデータを送信するメソッド。
	 * @param aP パケットデータ
	 * @exception IOException データを送信できなかった場合
	 * @see DatagramSocket#send(DatagramPacket)
	 */
	public void send(DatagramPacket aP)throws IOException{
		// Code added below runs only when the send did not throw, so a log written here records
		// only packets handed to the socket.
		super.send(aP);
		// ---------------------------------------------------
		// !!! アクセスログを記録するならここに記述を追加 !!!
		// ---------------------------------------------------
	}
	/**
	 * パケットを受信するメソッド。
	 * @param p 受信パケット
	 * @exception IOException パケットを受信できなかった場合
	 * @see DatagramSocket#receive(DatagramPacket)
	 */
	public void receive(DatagramPacket p)throws IOException{
		// Blocks until a packet arrives or a socket timeout expires, then overwrites the packet's
		// data and length.
		super.receive(p);
	}
}
