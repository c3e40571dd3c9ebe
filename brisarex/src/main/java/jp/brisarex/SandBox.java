/*
 * A security manager that decides network access by reading the call stack. A synchronized map
 * from class name to PermissionCollection records privileged classes: the constructor seeds it
 * with URL and InetAddress classes holding the socket grant and MonitoringInputStream holding the
 * receiver grant, and addReceiver adds more at run time. checkPermission lets a socket permission
 * through for an empty or localhost host, for a frame from one of five jp.brisarex.socket classes,
 * or for a frame from a class holding the socket grant, and throws otherwise. Security permission
 * changes and setSecurityManager pass only with Simplex on the stack, and exitVM runs Terminator
 * first.
 */
package jp.brisarex;

import java.lang.reflect.ReflectPermission;
import java.net.SocketPermission;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.SecurityPermission;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * セキュリティ制限をかけるクラス jp.brisarex.Simplexから設定され、そのまま権限制限をする 主に、通信の制御 (SocketPermission,ReceiverPermission)
 * デバッグ用途で権限を持っていないクラスでも通信できるように通信権限へ加えたい場合は自由に加えてOKです。
 */

public class SandBox extends SecurityManager
{
	// 通信の許可
	public static final SocketPermission SOCKET_PARMISSION = new SocketPermission("*", "accept,connect,listen");
	/**
	 * One shared instance is both granted, by the constructor and addReceiver, and queried, by
	 * isNetworkedProcess.
	 */
	public static final ReceiverPermission RECEIVER_PARMISSION = new ReceiverPermission();

	// クラス名ごとの権限
	private static Map classMap;

	private static SandBox instance;

	/**
	 * With these grants, a connection opened through java.net.URL passes checkPermission, because
	 * a URL frame sits above the SocketPermission check on the stack.
	 */
	private SandBox()
	{
		// SocketPermissionを渡すクラスの仕様リスト
		addPrivilege("java.net.InetAddress", SOCKET_PARMISSION);
		addPrivilege("jp.brisarex.socket.MonitoringInputStream", RECEIVER_PARMISSION);
		// 標準のURL関連
		addPrivilege("java.net.URL", SOCKET_PARMISSION);
		addPrivilege("java.net.URLConnection", SOCKET_PARMISSION);
		addPrivilege("java.net.HttpURLConnection", SOCKET_PARMISSION);
		addPrivilege("java.net.JarURLConnection", SOCKET_PARMISSION);
		addPrivilege("sun.net.www.http.HttpClient", SOCKET_PARMISSION);

	}

	protected static SandBox getInstance()
	{
		if (instance == null)
		{
			instance = new SandBox();
		}
		return instance;
	}

	private static Map getMap()
	{
		if (classMap == null)
		{
			// マルチスレッド対応
			classMap = Collections.synchronizedMap(new HashMap());
		}
		return classMap;
	}

	/**
	 * Creates and stores an empty Permissions on the first request for a name, so addPrivilege and
	 * addReceiver always have a collection to add to.
	 */
	private static PermissionCollection getPermissions(String className)
	{
		PermissionCollection pc;
		if (getMap().get(className) == null)
		{
			pc = new Permissions();
			getMap().put(className, pc);
		}
		else
		{
			pc = (PermissionCollection) getMap().get(className);
		}
		return pc;
	}

	// StackTraceから 属するクラスを判断し、通信の制御を行う
	// このメソッドは重要、属するクラスの詮索でStackTraceを使用しているので、重い可能性あり
	// Permission種別が決まっているので こちらでチェックする 追加する場合も増やしてOK
	public void checkPermission(Permission p) throws SecurityException
	{
		// This stack is read only in the security-permission branch; the socket helpers capture
		// their own stacks.
		Throwable trace = new Throwable();
		if (p instanceof SocketPermission)
		{
			// Only these two host names skip the stack checks; any other host, including a literal
			// loopback address, goes through them.
			if (p.getName().equals("") || p.getName().equals("localhost"))
			{
				LogPrint.setLogPrint("ローカル接続なので接続を許可されます。", LogPrint.DEBUG);
			}
			else
			{
				if (isJpSocket())
				{ // jp.brisarex.socketの既存のSocketクラスは接続を許可する
					LogPrint.setLogPrint("JpSocketは例外的に接続を許可されます。", LogPrint.DEBUG);
				}
				else if (isPrivilegedSocket())
				{
					LogPrint.setLogPrint("特権を与えられたクラスなので接続を許可されます。", LogPrint.DEBUG);
				}
				else
				{
					LogPrint.setLogPrint("通常のソケットを利用したネットワーク接続は許可されません。", "E");
					LogPrint.setLogPrint("jp.brisarex.socketパッケージ内の各種Socketクラスを利用してください。", "E");
					throw new SecurityException();
				}
			}
		}
		// セキュリティマネージャの差し替え・解除もセキュリティ権限の変更として扱う
		else if (p instanceof SecurityPermission || (p instanceof RuntimePermission && p.getName().equals("setSecurityManager")))
		{
			StackTraceElement[] stack = trace.getStackTrace();
			LogPrint.setLogPrint("セキュリティパーミッションの変更は許可されません。", "E");
			// Walks from the outermost caller inward; Simplex anywhere on the stack is enough to
			// allow the change.
			for (int i = stack.length - 1; i >= 0; i--)
			{
				if ((stack[i].getClassName()).equals("jp.brisarex.Simplex"))
				{
					// 内部にて規定されたセキュリティ権限の変更は認める
					return;
				}
			}
			throw new SecurityException();
		}
		// VM Exit Permission , 全域共通
		else if (p instanceof RuntimePermission)
		{
			// Runtime権限はexit時のみ終了処理を行う
			if (p.getName().startsWith("exitVM"))
			{
				// No exception follows, so the exit goes ahead after every Terminable has run;
				// other runtime permissions except setSecurityManager, reflection and any unlisted
				// permission type are allowed.
				Terminator.getInstance().terminate();
			}
		}
		else if (p instanceof ReflectPermission)
		{
			// リフレクションは現在制限しない
		}
	}

	// 権限追加
	private static void addPrivilege(String className, Permission permission)
	{
		PermissionCollection pc = getPermissions(className);
		// The implies test keeps a class listed twice from collecting a duplicate grant.
		if (!pc.implies(permission))
		{
			pc.add(permission);
		}
	}

	// 権限の有無
	private static boolean isPrivileged(String className, Permission permission)
	{
		// 規定にあるところの権限を表す PermissionCollection クラスの有無を判断し、許可権があるものに対して 実際に権限の有無を問う。
		Map map = getMap();
		// A class never listed in the constructor or passed to addReceiver counts as unprivileged.
		if (map.get(className) == null)
		{ // 存在すらしない権限はないとみなす
			return false;
		}
		PermissionCollection pc = (PermissionCollection) map.get(className);
		return pc.implies(permission);
	}

	public static boolean isNetworkedProcess()
	{
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		// Index 0 is this method and index 1 its direct caller, so only frames above the caller
		// are checked; for a call from checkPermission that means the code that asked for the
		// permission.
		for (int i = 2; i < stackTrace.length; i++)
		{
			// Either grant is enough, so a class added by addReceiver makes this return true even
			// without socket rights.
			if (isPrivileged(stackTrace[i].getClassName(), SOCKET_PARMISSION))
			{
				return true;
			}
			else if (isPrivileged(stackTrace[i].getClassName(), RECEIVER_PARMISSION))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isPrivilegedSocket()
	{
		// 呼び出し元にSocketPermissionを持つクラスがあるかを見る
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();

		for (int i = 2; i < stackTrace.length; i++)
		{
			if (isPrivileged(stackTrace[i].getClassName(), SOCKET_PARMISSION))
			{
				return true;
			}
		}
		return false;
	}

	public static boolean isJpSocket()
	{
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		// Names are compared exactly, so an inner class such as a JpSocket$1 frame does not match.
		for (int i = 2; i < stackTrace.length; i++)
		{
			if (stackTrace[i].getClassName().equals("jp.brisarex.socket.JpSocket"))
			{
				return true;
			}
			if (stackTrace[i].getClassName().equals("jp.brisarex.socket.JpSSLSocket"))
			{
				return true;
			}
			if (stackTrace[i].getClassName().equals("jp.brisarex.socket.JpServerSocket"))
			{
				return true;
			}
			if (stackTrace[i].getClassName().equals("jp.brisarex.socket.JpDatagramSocket"))
			{
				return true;
			}
			if (stackTrace[i].getClassName().equals("jp.brisarex.socket.JpMulticastSocket"))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Repeated calls for the same class add nothing, because the grant is only added when not yet
	 * implied.
	 */
	public static void addReceiver(String className)
	{
		PermissionCollection pc = getPermissions(className);
		if (!pc.implies(RECEIVER_PARMISSION))
		{
			pc.add(RECEIVER_PARMISSION);
		}
	}
}
