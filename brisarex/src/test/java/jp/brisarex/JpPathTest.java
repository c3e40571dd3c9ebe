/*
 * Checks how JpPath parses a path string: a part after "::" makes it a data path whose value is
 * read from the unit's detail, a dotted path resolves to the deepest unit that exists, and
 * malformed or unknown paths raise ParsingException. The class setup registers a TestUnit named t
 * under jp.brisarex and stores 42 under "key", and every test reads that shared unit.
 */
package jp.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.BeforeClass;
import org.junit.Test;

public class JpPathTest {

	static TestUnit t;

	@BeforeClass
	public static void setUp() throws Exception {
		t = TestUnit.setUp("t");
		t.getUnitDetail().set("key", 42);
	}

	/**
	 * Returns the exception message so callers can compare it with the ParsingException constants;
	 * if the constructor accepts the path, fail ends the test, and the return after it only
	 * satisfies the compiler.
	 */
	static String refused(String path) {
		try {
			new JpPath(path);
		} catch (ParsingException e) {
			return e.getMessage();
		}
		fail(path);
		return null;
	}

	@Test
	public void dataPathReadsTheUnitsValue() throws Exception {
		JpPath p = new JpPath("jp.brisarex.t::key");
		assertTrue(p.isData());
		assertSame(t, p.getUnit());
		assertEquals(42, p.getDataObject());
		assertEquals("jp.brisarex.t::key", p.toString());
		// A trailing semicolon is accepted and still yields 42.
		assertEquals(42, new JpPath("jp.brisarex.t::key;").getDataObject());
	}

	@Test
	public void unitPathResolvesLocalunitAndStopsAtDeepestUnit() throws Exception {
		JpPath local = new JpPath("jp.localunit");
		assertTrue(local.isUnit());
		assertNull(local.getDataObject());
		// jp.localunit resolves to the common unit, whose path prints as jp.brisarex.
		assertEquals("jp.brisarex", local.toString());
		// An unknown trailing child is not an error: the path stops at t, the deepest unit that
		// exists.
		assertSame(t, new JpPath("jp.brisarex.t.nochild").getUnit());
		assertSame(t, new JpPath("jp.brisarex.t;").getUnit());
	}

	@Test
	public void badSyntaxAndUnknownUnitsAreRefused() {
		assertEquals(ParsingException.SYNTAX_ERROR, refused("brisarex.t"));
		assertEquals(ParsingException.SYNTAX_ERROR, refused("jp..t"));
		assertEquals(ParsingException.SYNTAX_ERROR, refused("jp.brisarex::a::b"));
		assertEquals(ParsingException.UNIT_NOT_FOUND, refused("jp.nosuch"));
		// Unlike the constructor, extract returns null for bad syntax or an unknown unit with a
		// data part, but for an unknown unit-only path it returns a JpPath with no unit.
		assertNull(JpPath.extract("jp brisarex"));
		assertNull(JpPath.extract("jp.nosuch::key"));
		JpPath extracted = JpPath.extract("jp.nosuch");
		assertFalse(extracted.isData());
		assertNull(extracted.getUnit());
	}
}
