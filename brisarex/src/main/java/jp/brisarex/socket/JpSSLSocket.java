/*
 * Adds input-stream wrapping to an SSL socket. The constructors only forward their arguments to
 * SSLSocket, and getInputStream is the single overridden method, which hands callers the socket's
 * stream inside a MonitoringInputStream. The class is abstract, so a concrete subclass must still
 * supply SSLSocket's abstract methods, such as the handshake and cipher-suite settings.
 */
package jp.brisarex.socket;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;

/**
 * SSLSocketにモニタリングアクセスの機能を付加したクラス。
 * @see javax.net.ssl.SSLSocket
 */
public abstract class JpSSLSocket extends SSLSocket{
	/** コンストラクタ */
	public JpSSLSocket(){
		super();
	}
	/** コンストラクタ */
	public JpSSLSocket(String hostName, int portNumber)throws IOException, UnknownHostException{
		super(hostName,portNumber);
	}
	/** コンストラクタ */
	public JpSSLSocket(InetAddress address, int port)throws IOException, UnknownHostException{
		super(address, port);
	}
	/** コンストラクタ */
	public JpSSLSocket(String host, int port, InetAddress localAddr, int localPort)throws IOException, UnknownHostException{
		super(host, port, localAddr, localPort);
	}
	/** コンストラクタ */
	public JpSSLSocket(InetAddress address, int port, InetAddress localAddr, int localPort)throws IOException, UnknownHostException{
		super(address, port, localAddr, localPort);
	}
	/**
	 * モニタリングしながら、ソケットの入力ストリームを取得するメソッド。
	 * @return InputStream 入力ストリーム
	 * @exception IOException  入力ストリームを作成することができなかった場合
	 * @see java.net.Socket#getInputStream()
	 */
	public InputStream getInputStream() throws IOException {
		InputStream aIStream=super.getInputStream();
		// A null stream from the superclass is returned as null rather than wrapped, so callers
		// still need to check for null.
		if(aIStream!=null){
			return new MonitoringInputStream(super.getInputStream());
		}
		return null;
	}
}
