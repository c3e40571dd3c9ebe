/*
 * Drives the common unit jp.brisarex by parsing command strings with JpCommand and running them in
 * this JVM, then checks unit creation, moves, copies, kills and file operations through the units'
 * detail beans. The units t and u are created once for the class and shared by every test, so data
 * and units added in one test remain visible to the others. Files come from a per-test temporary
 * folder.
 */
package jp.brisarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * 共通ユニット jp.brisarex のコマンドを JpScript 行と同じく JpCommand で動かす。
 */
public class CommonUnitTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Created once in setUp; no test resets them, so a test must not rely on their data being
	 * empty.
	 */
	static TestUnit t, u;
	/**
	 * Detail bean of the common unit, read after the JarSet command to inspect the lists it
	 * records.
	 */
	static UnitDetailBean brisarex;

	@BeforeClass
	public static void setUp() throws Exception {
		t = TestUnit.setUp("t");
		u = TestUnit.setUp("u");
		brisarex = common.getUnit("jp.brisarex").getUnitDetail();
	}

	/**
	 * Parsing takes place in the JpCommand constructor, so a malformed command throws
	 * ParsingException before anything runs.
	 */
	static void run(String command) throws ParsingException {
		new JpCommand(command).run();
	}

	@Test
	public void commandsSetMoveDescribeUnitsAndCopyFiles() throws Exception {
		// Arguments are the new unit's name, the class to create and the parent path; the child is
		// then found at the parent path plus the name.
		run("jp.brisarex.setUnit('child','jp.brisarex.TestUnit','jp.brisarex.t');");
		assertTrue(common.getUnit("jp.brisarex.t.child") instanceof TestUnit);

		// 二つ目の共通ユニットを作っても、最初の共通ユニットのまま動く
		run("jp.brisarex.setUnit('second','jp.brisarex.common','jp.brisarex');");
		TestUnit kept = new TestUnit();
		u.getUnitDetail().set("kept", kept);
		// Arguments are the destination parent, the new name, the source unit and the key there;
		// the object stored under kept in u must become the unit at jp.brisarex.t.moved.
		run("jp.brisarex.setSubUnit('jp.brisarex.t','moved','jp.brisarex.u','kept');");
		assertSame(kept, common.getUnit("jp.brisarex.t.moved"));
		// The stored path leaves out the leading jp segment: brisarex.t.moved, not
		// jp.brisarex.t.moved.
		assertEquals("brisarex.t.moved", kept.getUnitDetail().getString("MyJpPath"));

		run("jp.brisarex.setInformarionData('jp.brisarex.t.moved','jp.brisarex.u','info');");
		// The stored text doubles as the failure message, so a failed run shows what was written
		// under info.
		assertTrue(u.getUnitDetail().getString("info"), u.getUnitDetail().getString("info").contains("jp.brisarex.t.moved"));

		File a = dir.newFile("a");
		Files.write(a.toPath(), new byte[] {1, 2, 3});
		File copy = new File(dir.getRoot(), "d/e/b");
		// mkdir has to create both missing folders d and e before cp can write into them.
		run("jp.brisarex.mkdir('" + copy.getParent() + "');");
		run("jp.brisarex.cp('" + a + "','" + copy + "');");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
		// 無いファイルのコピーはログに出すだけで、プロセスは続く
		run("jp.brisarex.cp('" + new File(dir.getRoot(), "none") + "','" + copy + "');");
		// The earlier copy must be unchanged, so a failed copy leaves an existing target intact.
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void jarSetListsLeaveOutDaemonsAndTheLocalUnit() throws Exception {
		assertEquals("plugin", common.setUnit("plugin", "jp.brisarex.TestUnit").getUnitName());
		common.setUnit("daemon", "jp.brisarex.TestUnit").getUnitDetail().setDaemon(true);
		// The local unit name is static state shared with the other tests, so it is changed only
		// here and restored in finally.
		JpDetailBean.setlocalunit("local");
		common.setUnit("local", "jp.brisarex.TestUnit").getUnitDetail().setString("UnitName", "Local");
		try {
			// JarSet is pointed at a folder that does not exist; the lists checked below still
			// cover the units already registered.
			run("jp.brisarex.setString('JarSet','no-such-folder');");
		} finally {
			JpDetailBean.setlocalunit("brisarex");
		}
		// The root list names every top-level unit, daemon and local included, while the other two
		// lists drop both and keep only plugin.
		assertEquals("brisarex,plugin,daemon,local", brisarex.getString("JarRootUnitList"));
		assertEquals("plugin", brisarex.getString("JarUnitList"));
		assertEquals("plugin:plugin", brisarex.getString("JarUnitNameList"));
	}

	@Test
	public void unitKillRemovesTheWholeSubtree() throws Exception {
		run("jp.brisarex.setUnit('k1','jp.brisarex.TestUnit','jp.brisarex');");
		run("jp.brisarex.setUnit('k2','jp.brisarex.TestUnit','jp.brisarex.k1');");
		UnitBaseCtrl k2 = common.getUnit("jp.brisarex.k1.k2");
		// Killing k1 must also drop k2, which is reachable only through k1.
		run("jp.brisarex.setUnitKill('jp.brisarex.k1');");
		assertNull(common.getUnit("jp.brisarex.k1"));
		assertNull(JpDetailBean.getInstance(k2));
		// t and u must still head the common unit's child list after the kill.
		assertEquals(Arrays.asList("t", "u"), JpDetailBean.getInstance(common.getUnit("jp.brisarex")).getVecJpList().subList(0, 2));
	}

	@Test
	public void copyObjectCopiesDataAndRefusesPathsThatAreNotData() throws Exception {
		t.getUnitDetail().setString("from", "value");
		// A listener on key to lets the copy be checked for its notification; heard is cleared to
		// discard earlier ones.
		u.getUnitDetail().addUnitListener("to");
		u.heard.clear();
		// Source and target are unquoted unit::key data paths.
		run("jp.brisarex.setCopyObject(jp.brisarex.t::from,jp.brisarex.u::to);");
		assertEquals("value", u.getUnitDetail().get("to"));
		assertEquals(Arrays.asList("to"), u.heard);

		t.getUnitDetail().setString("from", "changed");
		// A bare unit path is not a data path, so this copy is refused and to keeps value instead
		// of picking up changed.
		run("jp.brisarex.setCopyObject(jp.brisarex.t,jp.brisarex.u::to);");
		assertEquals("value", u.getUnitDetail().get("to"));
	}
}
