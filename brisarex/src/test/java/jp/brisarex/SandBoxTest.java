/*
 * Runs main in a fresh JVM with the current class path and matches the lines it prints. main
 * registers a TestUnit named quit and installs SandBox. It then shows that a plain Socket is
 * refused while the Jp socket classes carry a stream byte, a datagram and a multicast packet over
 * 127.0.0.1. It also shows that changing a security property or the security manager is refused.
 * Its final System.exit is followed by the unit's doQuit output.
 */
package jp.brisarex;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.Security;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import jp.brisarex.socket.JpDatagramSocket;
import jp.brisarex.socket.JpMulticastSocket;
import jp.brisarex.socket.JpServerSocket;
import jp.brisarex.socket.JpSocket;

/**
 * SandBox を入れるのは下の main を走らせる別のJVMで、ソケットは 127.0.0.1 だけを使う。
 */
public class SandBoxTest {

	@Test
	public void plainSocketsAndSecurityChangesAreRefusedJpSocketsPassAndExitRunsDoQuit() throws Exception {
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), SandBoxTest.class.getName()).redirectErrorStream(true).start();
		try {
			// The 20 second bound makes waitFor return false if the child hangs, so the test fails
			// instead of blocking; finally kills the child either way.
			assertTrue(p.waitFor(20, TimeUnit.SECONDS));
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// The whole sequence must appear contiguously, so a missing or reordered line fails
			// the check.
			assertTrue(out, out.contains("plain socket refused\nstream 7\ndatagram 5\nmulticast 6\nsecurity change refused\nmanager change refused\ndoQuit\n"));
		} finally {
			p.destroyForcibly();
		}
	}

	public static void main(String[] args) throws Exception {
		// Registers a Terminable unit so that its doQuit line is expected after System.exit runs
		// under SandBox.
		TestUnit.setUp("quit");
		System.setSecurityManager(SandBox.getInstance());
		InetAddress local = InetAddress.getByName("127.0.0.1");
		// Port 0 lets the system choose a free port, which is read back through getLocalPort.
		try (ServerSocket server = new JpServerSocket(0)) {
			try {
				// If the plain constructor does not throw SecurityException, its expected line is
				// missing and the parent's check fails.
				new Socket(local, server.getLocalPort());
			} catch (SecurityException e) {
				System.out.println("plain socket refused");
			}
			try (Socket client = new JpSocket(local, server.getLocalPort()); Socket accepted = server.accept()) {
				client.getOutputStream().write(7);
				System.out.println("stream " + accepted.getInputStream().read());
			}
		}
		try (DatagramSocket receiver = new JpDatagramSocket(0, local); DatagramSocket sender = new JpDatagramSocket(0, local)) {
			sender.send(new DatagramPacket(new byte[] {5}, 1, local, receiver.getLocalPort()));
			System.out.println("datagram " + receive(receiver));
		}
		try (MulticastSocket multicast = new JpMulticastSocket(new InetSocketAddress(local, 0))) {
			// The multicast socket sends to its own bound port, so it receives its own packet.
			multicast.send(new DatagramPacket(new byte[] {6}, 1, local, multicast.getLocalPort()));
			System.out.println("multicast " + receive(multicast));
		}
		try {
			Security.setProperty("jp.brisarex.test", "x");
		} catch (SecurityException e) {
			System.out.println("security change refused");
		}
		try {
			System.setSecurityManager(null);
		} catch (SecurityException e) {
			System.out.println("manager change refused");
		}
		System.exit(0);
	}

	/**
	 * The 10 second timeout makes a lost packet throw SocketTimeoutException instead of blocking
	 * forever; the result is the single byte of a one-byte buffer.
	 */
	static byte receive(DatagramSocket socket) throws Exception {
		socket.setSoTimeout(10000);
		DatagramPacket packet = new DatagramPacket(new byte[1], 1);
		socket.receive(packet);
		return packet.getData()[0];
	}
}
