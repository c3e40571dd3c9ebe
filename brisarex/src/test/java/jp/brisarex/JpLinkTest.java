/*
 * Turns the test JVM into a JpLink server: setup registers the jplink unit under the common unit,
 * starts it, and polls until port 10412 accepts connections. Tests then speak the line protocol
 * over sockets by hand, drive the account, command and link dialogs, and finally start Simplex in
 * a child JVM that logs in back to this server. The server starts once, so accounts, links and the
 * anonymous setting persist from one test to the next.
 */
package jp.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.brisarex.socket.JpSocket;

/**
 * このJVMが jp.brisarex.jplink; で JpLink サーバー(10412)になり、127.0.0.1 から接続を受ける。
 */
public class JpLinkTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@BeforeClass
	public static void startServer() throws Exception {
		TestUnit.setUp("peer");
		run("jp.brisarex.setUnit('jplink','jp.brisarex.jplink','jp.brisarex');");
		// Running the unit with no method starts the server; readiness is judged only by a
		// successful connect below.
		run("jp.brisarex.jplink;");
		assertTrue(waitFor(() -> {
			try (Socket s = new JpSocket("127.0.0.1", 10412)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		}));
	}

	static void run(String command) throws ParsingException {
		new JpCommand(command).run();
	}

	/**
	 * Polls every 100 ms for up to 20 seconds and returns false instead of failing, leaving the
	 * assertion to the caller.
	 */
	static boolean waitFor(BooleanSupplier test) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if (test.getAsBoolean()) return true;
		}
		return false;
	}

	/** JOIN / NAME? / PASS? の手順でログインし、サーバーの最後の返答を返す */
	static String login(Socket s, String name, String pass) throws Exception {
		// A 10 second read timeout turns a silent server into an exception instead of a hang.
		s.setSoTimeout(10000);
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		out.println("JOIN");
		assertEquals("NAME?", in.readLine());
		out.println("NAME:" + name);
		assertEquals("PASS?", in.readLine());
		out.println("PASS:" + pass);
		// Returns the verdict line: JPSYSTEM:ENGAGE on admission, JOINERR on refusal.
		return in.readLine();
	}

	static String login(String name, String pass) throws Exception {
		// The socket is closed once the verdict is read, so no link stays open.
		try (Socket s = new JpSocket("127.0.0.1", 10412)) {
			return login(s, name, pass);
		}
	}

	@Test
	public void loginFollowsAnonymousSettingAndOneTimePasswords() throws Exception {
		// With anonymous access on, any name with password anonymous is admitted.
		assertEquals("JPSYSTEM:ENGAGE", login("bob", "anonymous"));
		run("jp.brisarex.jplink.setAnonymous(false);");
		assertEquals("JOINERR", login("carol", "anonymous"));
		run("jp.brisarex.jplink.setAnonymous(true);");
		assertEquals("JPSYSTEM:ENGAGE", login("carol", "anonymous"));

		// An account removed before use no longer admits.
		run("jp.brisarex.jplink.setNewAccessUnit('dave','pw');");
		run("jp.brisarex.jplink.removeNewAccessUnit('dave');");
		assertEquals("JOINERR", login("dave", "pw"));
		run("jp.brisarex.jplink.setNewAccessUnit('alice','secret');");
		// alice's socket stays open across the inner block, so her link exists while a second
		// login under the same name is tried.
		try (Socket alice = new JpSocket("127.0.0.1", 10412)) {
			assertEquals("JPSYSTEM:ENGAGE", login(alice, "alice", "secret"));
			// isAccess turns true only once the server registers the link, hence the poll.
			assertTrue(waitFor(() -> jplink.isAccess("alice")));
			try (Socket again = new JpSocket("127.0.0.1", 10412)) {
				assertEquals("JOINERR", login(again, "alice", "secret"));
				// 拒否された接続が閉じても、同じ名前のリンクは残る
				assertNull(new BufferedReader(new InputStreamReader(again.getInputStream())).readLine());
				// Gives the server time to react to the refused connection closing before alice's
				// link is checked again.
				Thread.sleep(300);
			}
			assertTrue(jplink.isAccess("alice"));
		}
	}

	@Test
	public void dialogsSendTypedTextAsItIs() throws Exception {
		// アカウント名とパスワードは引用符とカンマを含んでも、打ったとおりに登録される
		dlgAccess access = new dlgAccess(null);
		// Both fields hold a quote, a comma and a space; a login with the same raw text must then
		// succeed.
		access.txtName.setText("o', 'k");
		access.txtPass.setText("p', 'w");
		// invokeAndWait finishes the click on the event thread, so the account exists before the
		// login.
		SwingUtilities.invokeAndWait(() -> access.add.doClick());
		assertEquals("JPSYSTEM:ENGAGE", login("o', 'k", "p', 'w"));

		// コマンド送付ダイアログは、changeを含むコマンドもEnterで送る
		try (Socket peer = new JpSocket("127.0.0.1", 10412)) {
			assertEquals("JPSYSTEM:ENGAGE", login(peer, "cmdpeer", "anonymous"));
			// The dialog sends to the names in the links vector, so cmdpeer has to be an active
			// link first.
			assertTrue(waitFor(() -> jplink.isAccess("cmdpeer")));
			Vector<String> links = new Vector<>();
			links.add("cmdpeer");
			dlgLinkCommond command = new dlgLinkCommond(null, links);
			command.txtCommand.setText("jp.brisarex.t.setString('a','change');");
			SwingUtilities.invokeAndWait(() -> command.txtCommand.postActionEvent());
			BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream()));
			// Skips other lines the server sends until the exact command arrives; a null line
			// means the link closed first.
			for (String line; !"jp.brisarex.t.setString('a','change');".equals(line = in.readLine());) {
				assertTrue(line != null);
			}
		}

		// リンクの作成はパスワードを打ったとおりに送り、ログイン前にサーバーが閉じれば接続を終える
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			// A plain ServerSocket on a free port plays the remote side, so the dialog's login
			// lines can be read directly.
			server.setSoTimeout(10000);
			dlgLinkOpen open = new dlgLinkOpen(null);
			open.txtServ.setText("127.0.0.1");
			open.txtPort.setText("" + server.getLocalPort());
			open.txtName.setText("eof");
			open.txtPass.setText("p', 'w");
			// invokeLater, because the click connects and waits for prompts that only this thread
			// sends.
			SwingUtilities.invokeLater(() -> open.ok.doClick());
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				assertEquals("JOIN", in.readLine());
				out.println("NAME?");
				assertEquals("NAME:eof", in.readLine());
				out.println("PASS?");
				// Closing s here without any verdict is the close-before-login case.
				assertEquals("PASS:p', 'w", in.readLine());
			}
			UnitDetailBean link = common.getUnit("jp.brisarex.jplink").getUnitDetail();
			// JpLinkCutResult is expected to end up holding the name of the link that was cut.
			assertTrue(waitFor(() -> "eof".equals(link.getString("JpLinkCutResult"))));
		}
	}

	@Test
	public void naviGateLogsInAndRunsCommandsSentOverTheLinkUntilReleased() throws Exception {
		// The child dismisses three dialogs, waits for a log line, then tries a login with
		// password wrong, which is neither anonymous nor an added account, and waits for the
		// second log line.
		try (GuiProbe.Run client = new GuiProbe.Run(Simplex.class.getName(), dir.getRoot(), "dialog", "dialog", "dialog",
				"log:を開放しました", "type:jp.brisarex.jplink.setGateOpen('127.0.0.1',10412,'mallory','wrong');",
				"log:接続できませんでした")) {
			// 起動したなびGateは anonymous でログインし、その接続名のProxyUnitができる。窓が出てからコマンドを送る
			client.output("dialog: マニフェストが取得できませんでした。管理用UnitなびGateを暫定起動します");
			String[] link = new String[1];
			assertTrue(waitFor(() -> {
				for (int i = 0; i < jplink.size(); i++) {
					// The child's link name is the one starting with brisarex; if several match,
					// the last is kept.
					if (jplink.get(i).startsWith("brisarex")) link[0] = jplink.get(i);
				}
				return link[0] != null && common.getUnit("jp." + link[0]) instanceof ProxyUnit;
			}));
			// The same message reaches the child twice: relayed by sendUnit with the link name,
			// and through the ProxyUnit at jp. plus that name.
			run("jp.brisarex.jplink.sendUnit." + link[0] + ".brisarex.navigate.setMassage('from the other side','I');");
			run("jp." + link[0] + ".navigate.setMassage('via proxy','I');");
			// Closing the gate must drop the link, its proxy unit and its ConnList entry together.
			run("jp.brisarex.jplink.setGateClose('" + link[0] + "');");
			assertFalse(jplink.isAccess(link[0]));
			assertNull(common.getUnit("jp." + link[0]));
			assertFalse(common.getUnit("jp.brisarex.jplink").getUnitDetail().getString("ConnList").contains(link[0]));

			// Waits for done from the child, whose final steps need the link released above.
			String out = client.output();
			assertTrue(out, out.contains("dialog: from the other side"));
			assertTrue(out, out.contains("dialog: via proxy"));
			assertTrue(out, out.contains("log: を開放しました"));
			assertTrue(out, out.contains("log: 接続できませんでした"));
		}
	}
}
