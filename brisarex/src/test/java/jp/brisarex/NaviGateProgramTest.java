/*
 * Starts the application through Simplex's main in a separate process via GuiProbe.Run, using a
 * temporary folder. The remaining arguments mix steps such as type:, select: and click: with
 * output kinds such as dialog, tree, table, log and port. Each test then searches the captured
 * output for the lines those kinds produce.
 */
package jp.brisarex;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * なびGate を java -jar と同じ Simplex.main から別プロセスで起動して使う。
 */
public class NaviGateProgramTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void startShowsManagementMessageUnitTreeAndLinkServer() throws Exception {
		// The expected dialog reports that no manifest was obtained and that the management unit
		// starts provisionally. The tree lists navigate, jplink and logprint under jp/brisarex,
		// and the link server opens port 10412.
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), dir.getRoot(), "dialog", "tree", "port")) {
			String out = run.output();
			assertTrue(out, out.contains("dialog: マニフェストが取得できませんでした。管理用UnitなびGateを暫定起動します"));
			assertTrue(out, out.contains("tree: jp/brisarex/navigate\ntree: jp/brisarex/jplink\ntree: jp/brisarex/logprint"));
			assertTrue(out, out.contains("port: 10412 open"));
		}
	}

	@Test
	public void jpScriptLineRunsCommandsAndLogsErrors() throws Exception {
		// Each typed line runs as a jp script. A method call on navigate shows its argument in a
		// dialog. A call on an unknown unit logs the not-found message. A leading @ with :: logs
		// the value stored under UnitName.
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), dir.getRoot(), "dialog",
				"type:jp.brisarex.navigate.setMassage('hello','I');", "dialog",
				"type:jp.nosuch.foo('x');", "log:対象のユニットが見つかりません。",
				"type:@jp.brisarex.navigate::UnitName", "log:情報パスの内容 = なびGate")) {
			String out = run.output();
			assertTrue(out, out.contains("dialog: hello"));
			assertTrue(out, out.contains("log: 対象のユニットが見つかりません。"));
			assertTrue(out, out.contains("log: 情報パスの内容 = なびGate"));
		}
	}

	@Test
	public void selectedUnitFillsTableAndVersionMenuShowsNaviGate() throws Exception {
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), dir.getRoot(), "dialog",
				"select:brisarex/navigate", "click:ヴァージョン", "dialog")) {
			String out = run.output();
			assertTrue(out, out.contains("table: Unit名 = なびGate"));
			assertTrue(out, out.contains("table: Unitパス = jp.brisarex.navigate"));
			assertTrue(out, out.contains("dialog: なびGate  ver　1.4.1 / Creator ：Taro Sample&Jiro Sample / Since 2005.5.23 / Build on jp tecnology ver 4.0.5"));
		}
	}

	@Test
	public void quitMenuEndsProcess() throws Exception {
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), dir.getRoot(), "dialog", "click:終了")) {
			String out = run.output();
			// Choosing the quit menu item must end the child process, which is checked both by the
			// done line and by exited().
			assertTrue(out, out.contains("done"));
			assertTrue(run.exited());
		}
	}
}
