/*
 * Wraps the input stream of a plain TCP socket. Each constructor passes its arguments straight to
 * Socket, so the ones given a host or address connect while the object is being built.
 * getInputStream returns the superclass stream inside a MonitoringInputStream, and output streams
 * and every other Socket operation stay as inherited.
 */
package jp.brisarex.socket;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketImpl;
import java.net.UnknownHostException;

/**
 * Socketにモニタリングアクセスの機能を付加したクラス。
 * @see Socket
 */
public class JpSocket extends Socket{
	/** コンストラクタ */
	public JpSocket(){
		super();
	}
	/** コンストラクタ */
	public JpSocket(String aHost, int aPort)throws UnknownHostException, IOException{
		super(aHost, aPort);
	}
	/** コンストラクタ */
	public JpSocket(InetAddress aAddr, int aPort)throws IOException{
		super(aAddr, aPort);
	}
	/** コンストラクタ */
	public JpSocket(SocketImpl aImpl) throws SocketException{
		super(aImpl);
	}
	/** コンストラクタ */
	public JpSocket(String aHost, int aPort, InetAddress aLocalAddr, int aLocalPort)throws IOException{
		super(aHost, aPort, aLocalAddr, aLocalPort);
	}
	/** コンストラクタ */
	public JpSocket(InetAddress aAddr, int aPort, InetAddress aLocalAddr, int aLocalPort)throws IOException{
		super(aAddr, aPort, aLocalAddr, aLocalPort);
	}
	/**
	 * モニタリングしながら、ソケットの入力ストリームを取得するメソッド。
	 * @return InputStream 入力ストリーム
	 * @exception IOException  入力ストリームを作成することができなかった場合
	 * @see Socket#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		InputStream aIStream=super.getInputStream();
		// Only a non-null stream is wrapped, and a null from the superclass goes back to the
		// caller unchanged. Each call creates a new MonitoringInputStream, so repeated calls do
		// not share one wrapper.
		if(aIStream!=null){
			return new MonitoringInputStream(aIStream);
		}
		return null;
	}
}
