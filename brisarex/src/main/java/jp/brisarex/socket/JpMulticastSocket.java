package jp.brisarex.socket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketAddress;

/**
 * MulticastSocketを拡張したクラス。
 * @see MulticastSocket
 */
public class JpMulticastSocket extends MulticastSocket{
	/** コンストラクタ */
	public JpMulticastSocket()throws IOException{
		super();
	}
	/** コンストラクタ */
	public JpMulticastSocket(int aPort)throws IOException{
		super(aPort);
	}
	/** コンストラクタ */
	public JpMulticastSocket(SocketAddress aBindAddr)throws IOException{
		super(aBindAddr);
	}
	/**
	 * 指定されたDatagramPacketからのデータを送信するメソッド。
	 * @param aP パケットデータ
	 * @exception IOException データを送信できなかった場合
	 * @see MulticastSocket#send(DatagramPacket)
	 */
	public void send(DatagramPacket aP)throws IOException{
		// Code added below runs only after a successful send; an IOException skips it.
		super.send(aP);
		// ---------------------------------------------------
		// !!! アクセスログを記録するならここに記述を追加 !!!
		// ---------------------------------------------------
	}
	/**
	 * ソケットのパケットを受信するメソッド。
	 * @param aP 受信パケット
	 * @exception IOException パケットを受信できなかった場合
	 * @see MulticastSocket#receive(DatagramPacket)
	 */
	public void receive(DatagramPacket aP)throws IOException{
		// Delegates unchanged, so received packets are not monitored, unlike stream reads in
		// JpSocket.
		super.receive(aP);
		
	}
}
