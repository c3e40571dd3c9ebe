/*
 * The bytes and counts pass through unchanged; FilterInputStream.read(byte[]) calls the
 * three-argument read, so array reads also pass through this class, while skip, available and
 * close keep their inherited forwarding.
 */
package jp.brisarex.socket;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * ソケットの入力ストリームをモニタリングするクラス。データはそのまま渡す。
 * 読み込み中はこのクラスがスタックに載るので、SandBoxが受信処理と判断できる。
 */
public class MonitoringInputStream extends FilterInputStream{
	/** コンストラクタ */
	public MonitoringInputStream(InputStream aIStream){
		super(aIStream);
	}
	/** @see FilterInputStream#read() */
	public int read()throws IOException{
		return super.read();
	}
	/** @see FilterInputStream#read(byte[], int, int) */
	public int read(byte[] aB, int aOff, int aLen)throws IOException{
		return super.read(aB, aOff, aLen);
	}
}
