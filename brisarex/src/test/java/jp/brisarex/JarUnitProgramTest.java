/*
 * Builds small unit jars in a temporary folder with UnitJar, starts Simplex in a child JVM through
 * GuiProbe.Run, and loads the jars either by typing the commands the menus send or by clicking the
 * menus. The tests expect each loaded unit, when run, to open a dialog reading its name plus ran,
 * and use the tree step to see where each unit was attached. One test reads a jar manifest in this
 * JVM through a URLClassLoader.
 */
package jp.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * テストで作った Jar を、なびGate のメニューが送るコマンドで作業フォルダから読み込み、ユニットを動かす。
 */
public class JarUnitProgramTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void jarsLoadFromFolderAndUnderParentsAndAnswerThere() throws Exception {
		File root = dir.getRoot();
		// plain.jar gets no manifest entries, whereas alpha.jar names its unit Alpha and its unit
		// class.
		UnitJar.write(new File(root, "plugins/plain.jar"), "", UnitJar.compile(dir.newFolder("plain"), "jp.plain.plain"));
		File alpha = UnitJar.write(new File(root, "plugins/alpha.jar"), "Jp-Unit-Name: Alpha\nJp-Unit: jp.alpha.AlphaUnit\n",
				UnitJar.compile(dir.newFolder("alpha"), "jp.alpha.AlphaUnit"));
		// After the start dialog: set the jar folder to plugins, attach alpha.jar under jp.plain,
		// attach every jar in plugins under jp.Alpha, then run two resulting units and dismiss
		// each result dialog.
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), root, "dialog",
				"type:jp.brisarex.setString('JarSet','plugins');",
				"type:jp.brisarex.setSubUnit('jp.plain','" + alpha + "');",
				"type:jp.brisarex.setSubFolderUnit('jp.Alpha','plugins');",
				"type:jp.plain.Alpha;", "dialog", "type:jp.Alpha.plain;", "dialog", "tree")) {
			String out = run.output();
			assertTrue(out, out.contains("dialog: Alpha ran"));
			assertTrue(out, out.contains("dialog: plain ran"));
			// The trailing newline fixes the whole line, so a longer path such as jp/plain/Alpha/x
			// would not satisfy it.
			assertTrue(out, out.contains("tree: jp/plain/Alpha\n"));
			assertTrue(out, out.contains("tree: jp/Alpha/plain\n"));
			// The folder load must also place alpha.jar under jp.Alpha by its manifest name Alpha.
			assertTrue(out, out.contains("tree: jp/Alpha/Alpha\n"));
		}
	}

	@Test
	public void menusLoadJarsWhosePathHasQuotesAndCommas() throws Exception {
		// The jar sits under a folder whose name has a quote, a comma and a space, characters that
		// also delimit arguments in the command syntax.
		File alpha = UnitJar.write(new File(dir.getRoot(), "a', b/alpha.jar"), "Jp-Unit-Name: Alpha\nJp-Unit: jp.alpha.AlphaUnit\n",
				UnitJar.compile(dir.newFolder("alpha"), "jp.alpha.AlphaUnit"));
		// Imports the jar first at top level, then through the import-below flow, which picks the
		// jar with Jar選択 and confirms with 下層設定; the second unit is run under jp.brisarex.
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), dir.getRoot(), "dialog",
				"click:JarのUnitを取り込む", "choose:" + alpha, "type:jp.Alpha;", "dialog",
				"click:JarのUnitを下層に取り込む", "click:Jar選択", "choose:" + alpha, "click:下層設定",
				"type:jp.brisarex.Alpha;", "dialog")) {
			String out = run.output();
			// Both runs must open their dialog, giving two result lines in a row.
			assertTrue(out, out.contains("dialog: Alpha ran\ndialog: Alpha ran"));
		}
	}

	@Test
	public void manifestIsReadFromTheJarOfAClass() throws Exception {
		File alpha = UnitJar.write(new File(dir.getRoot(), "alpha.jar"), "Jp-Unit-Name: Alpha\n",
				UnitJar.compile(dir.newFolder("alpha"), "jp.alpha.AlphaUnit"));
		try (URLClassLoader loader = new URLClassLoader(new URL[] {alpha.toURI().toURL()})) {
			// getJarManfest finds the manifest of the jar the class came from; here it holds only
			// the name entry.
			assertEquals("Alpha", Util.getJarManfest(loader.loadClass("jp.alpha.AlphaUnit")).getProperty("Jp-Unit-Name"));
		}
	}

	@Test
	public void groupSharesOneClassLoaderAndClassPathAddsJarsFromWorkingFolder() throws Exception {
		File root = dir.getRoot();
		// alpha and beta share group g; beta.jar holds no classes yet names the class compiled
		// into alpha.jar, so it can run only if the group shares a class loader.
		File alpha = UnitJar.write(new File(root, "alpha.jar"), "Jp-Unit-Name: Alpha\nJp-Unit: jp.alpha.AlphaUnit\nJp-Unit-Group: g\n",
				UnitJar.compile(dir.newFolder("alpha"), "jp.alpha.AlphaUnit"));
		File beta = UnitJar.write(new File(root, "beta.jar"), "Jp-Unit-Name: Beta\nJp-Unit: jp.alpha.AlphaUnit\nJp-Unit-Group: g\n", null);
		UnitJar.write(new File(root, "lib/lib.jar"), "", UnitJar.compile(dir.newFolder("lib"), "jp.lib.LibUnit"));
		// main.jar also holds no classes and reaches jp.lib.LibUnit only through its relative
		// Class-Path entry lib/lib.jar.
		File main = UnitJar.write(new File(root, "main.jar"), "Jp-Unit-Name: Main\nJp-Unit: jp.lib.LibUnit\nClass-Path: lib/lib.jar\n", null);
		try (GuiProbe.Run run = new GuiProbe.Run(Simplex.class.getName(), root, "dialog",
				"type:jp.brisarex.setJarFile('" + alpha + "');", "type:jp.brisarex.setJarFile('" + beta + "');",
				"type:jp.brisarex.setJarFile('" + main + "');", "type:jp.Beta;", "dialog", "type:jp.Main;", "dialog")) {
			String out = run.output();
			assertTrue(out, out.contains("dialog: Beta ran"));
			assertTrue(out, out.contains("dialog: Main ran"));
		}
	}
}
