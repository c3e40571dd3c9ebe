/*
 * Builds UnitInformation from the shared TestUnit t and checks its fields, the string form from
 * getInformation, and parsing that form back. The setup gives t a creator value that contains ':'
 * and ',', and a listener named watched. In the string form each entry is written as KEY:value
 * followed by a comma. Separators inside values are escaped as JpWordSeparator and JpWordCanma,
 * and parsing restores them. A third constructor argument puts a proxy path into the method
 * entries, and a true flag when parsing drops the proxy count.
 */
package jp.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class UnitInformationTest {

	static TestUnit t;

	@BeforeClass
	public static void setUp() throws Exception {
		t = TestUnit.setUp("t");
		t.getUnitDetail().setString("creator", "a:b,c");
		t.getUnitDetail().addUnitListener("watched");
	}

	@Test
	public void informationOfAUnitListsItsPathsListenersAndMethods() {
		UnitInformation info = new UnitInformation(t, "jp.brisarex.t");
		assertEquals("jp.brisarex.t", info.getInfoFirstValue(info.UNIT_PATH));
		assertEquals("t", info.getInfoFirstValue(info.THIS_UNIT_NAME));
		assertEquals("brisarex.t", info.getInfoFirstValue(info.MY_JP_PATH));
		assertEquals("brisarex", info.getInfoFirstValue(info.PARENT_JP_PATH));
		assertEquals("watched", info.getInfoFirstValue(info.UNIT_LISTENER));
		assertTrue(info.getInfoValueList(info.METHOD).contains("jp.brisarex.t.text(String,String);"));
		// doAction is absent, so not every public method of the unit is listed.
		assertFalse(info.getInfoValueList(info.METHOD).toString().contains("doAction"));
	}

	@Test
	public void stringFormEscapesSeparatorsAndParsesBack() {
		UnitInformation info = new UnitInformation(t, "jp.brisarex.t");
		String form = info.getInformation();
		// Worked through: "a:b,c" becomes a, JpWordSeparator, b, JpWordCanma, c, and the entry
		// ends with a plain comma.
		assertTrue(form, form.contains("INFO_CREATOR:aJpWordSeparatorbJpWordCanmac,"));
		assertTrue(form, form.contains("INFO_METHOD:jp.brisarex.t.text(StringJpWordCanmaString);"));
		UnitInformation parsed = new UnitInformation(form);
		assertEquals("a:b,c", parsed.getInfoFirstValue(parsed.CREATOR));
		assertEquals(info.getInfoValueList(info.METHOD), parsed.getInfoValueList(parsed.METHOD));
		// パスの無いユニットも文字列にでき、空の値は読み戻すと無くなる
		UnitInformation bare = new UnitInformation(new UnitInformation(new TestUnit(), "jp.x").getInformation());
		assertEquals("", bare.getInfoFirstValue(bare.MY_JP_PATH));
		assertEquals("jp.x", bare.getInfoFirstValue(bare.UNIT_PATH));
	}

	@Test
	public void proxyFormDropsProxyCountAndShowsMethodsUnderTheProxyPath() {
		UnitInformation plain = new UnitInformation("INFO_NAME:x,INFO_PROXY_COUNT:3");
		UnitInformation proxy = new UnitInformation("INFO_NAME:x,INFO_PROXY_COUNT:3", true);
		assertEquals("3", plain.getInfoFirstValue(plain.PROXY_COUNT));
		// With the proxy flag the count entry is dropped, so it reads as an empty string, while
		// other entries such as NAME survive.
		assertEquals("", proxy.getInfoFirstValue(proxy.PROXY_COUNT));
		assertEquals("x", proxy.getInfoFirstValue(proxy.NAME));
		// Method entries use the proxy path jp.px, but INFO_UNIT_PATH still names the real unit.
		String form = new UnitInformation(t, "jp.brisarex.t", "jp.px").getInformation();
		assertTrue(form, form.contains("INFO_METHOD:jp.px.text(StringJpWordCanmaString);"));
		assertTrue(form, form.contains("INFO_UNIT_PATH:jp.brisarex.t,"));
	}
}
