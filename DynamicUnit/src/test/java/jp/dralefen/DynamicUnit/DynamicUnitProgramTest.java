/*
 * Starts the DynamicUnit program's boot class in a separate JVM through GuiProbe.Run, writes
 * scripted GUI steps to its standard input and asserts on the lines it prints back. Each test gets
 * a fresh temporary folder, which becomes the child's working directory. The steps wait for a
 * frame by title, click a button by its label, approve a file chooser or close a window. The tests
 * expect a djava script picked from the chooser to retitle the frame and add a label. One test
 * packs target/classes into a jar with unit manifest entries and loads it through the Simplex host
 * instead of boot.
 */
package jp.dralefen.DynamicUnit;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.brisarex.GuiProbe;
import jp.brisarex.Simplex;
import jp.brisarex.UnitJar;

/**
 * DynamicUnit を java -jar と同じ boot.main から別プロセスで起動して使う。
 */
public class DynamicUnitProgramTest {

	/**
	 * Compared for exact equality with Frame.getTitle() by the probe's frame: and close: steps, so
	 * any change to the window title must be repeated here.
	 */
	static final String TITLE = "DynamicUnit(DynamicJava内臓型テスト)";

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void startOpensDynamicUnitWindow() throws Exception {
		// The frame: step makes the child wait until a showing frame has this title, then print it
		// with its label texts; output() returns once the probe prints done.
		try (GuiProbe.Run run = new GuiProbe.Run(boot.class.getName(), dir.getRoot(), "frame:" + TITLE)) {
			String out = run.output();
			assertTrue(out, out.contains("frame: " + TITLE));
		}
	}

	@Test
	public void buttonRunsChosenScriptWithFrameDefined() throws Exception {
		// The script uses a variable named frame without declaring it, so the test passes only if
		// the runner supplies the window under that name.
		File script = dir.newFile("title.djava");
		Files.write(script.toPath(), ("frame.setTitle(\"djava test\");\n"
				+ "frame.getContentPane().add(new javax.swing.JLabel(\"from script\"));\n").getBytes("UTF-8"));
		// Order matters here: the click opens a chooser, choose: waits for that dialog's
		// JFileChooser, and frame: then waits for the title the script sets.
		try (GuiProbe.Run run = new GuiProbe.Run(boot.class.getName(), dir.getRoot(),
				"click:djava読込実行", "choose:" + script, "frame:djava test")) {
			String out = run.output();
			// The probe prints the title, a space, then the frame's label texts, so the label
			// added by the script follows the new title directly.
			assertTrue(out, out.contains("frame: djava test from script"));
		}
	}

	@Test
	public void jarLoadedIntoNaviGateRunsAsPlugIn() throws Exception {
		// Packs the compiled main classes into a jar whose manifest gives the unit name
		// DynamicUnit and its class, in the form a plugin jar is imported.
		File jar = UnitJar.write(new File(dir.getRoot(), "DynamicUnit.jar"),
				"Jp-Unit-Name: DynamicUnit\nJp-Unit: jp.dralefen.DynamicUnit.DynamicUnit\n", new File("target/classes"));
		File script = dir.newFile("title.djava");
		Files.write(script.toPath(), "frame.setTitle(\"djava test\");\n".getBytes("UTF-8"));
		// Simplex opens with a dialog that is dismissed first; the jar is then imported from the
		// menu button, the typed command starts the unit, and tree prints every node path.
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), dir.getRoot(), "dialog",
				"click:JarのUnitを取り込む", "choose:" + jar, "type:jp.DynamicUnit;", "frame:" + TITLE, "tree",
				"click:djava読込実行", "choose:" + script, "frame:djava test")) {
			String out = run.output();
			// The tree step joins node names with slashes, so the unit must show up as a child
			// named DynamicUnit of a root that prints as jp.
			assertTrue(out, out.contains("tree: jp/DynamicUnit"));
			assertTrue(out, out.contains("frame: djava test"));
		}
	}

	@Test
	public void closingWindowEndsProcess() throws Exception {
		// close: sends WINDOW_CLOSING to the titled frame; with no steps left the probe prints
		// done.
		try (GuiProbe.Run run = new GuiProbe.Run(boot.class.getName(), dir.getRoot(), "close:" + TITLE)) {
			String out = run.output();
			assertTrue(out, out.contains("done"));
			// exited() is false if the child is still alive after WAIT_MS, so a closed window that
			// leaves its JVM running fails here.
			assertTrue(run.exited());
		}
	}
}
