/*
 * Exercises JpCommand parsing and running in this JVM against three shared test units t, u and v
 * under jp.brisarex. A command names a unit path, a method, its arguments in parentheses and a
 * closing semicolon. The tests check how each argument form is converted, which malformed commands
 * the constructor rejects and with which ParsingException message, and effects such as listeners,
 * replies, closed mode and proxy units. The units are created once, so listeners and data added in
 * one test persist into the others.
 */
package jp.brisarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

public class JpCommandTest {

	static TestUnit t, u, v;

	@BeforeClass
	public static void setUp() throws Exception {
		t = TestUnit.setUp("t");
		u = TestUnit.setUp("u");
		v = TestUnit.setUp("v");
		// The path and cast tests read this value v back through jp.brisarex.t::key.
		t.getUnitDetail().setString("key", "v");
	}

	static void run(String command) throws ParsingException {
		new JpCommand(command).run();
	}

	/**
	 * Only constructs the command, since parsing and lookup errors surface there; it checks that
	 * the exception keeps the raw command text, returns its message, and fails if nothing was
	 * thrown.
	 */
	static String refused(String command) {
		try {
			new JpCommand(command);
		} catch (ParsingException e) {
			assertEquals(command, e.getParsingData());
			return e.getMessage();
		}
		fail(command);
		return null;
	}

	@Test
	public void argumentFormsReachTheUnitMethod() throws Exception {
		t.args.clear();
		// Suffix L gives long, S short, B byte, F float; a plain decimal is double, and &c; is the
		// char c.
		run("jp.brisarex.t.all('s',1,2L,3S,4B,5.5F,6.5,true,&c;);");
		// Quotes keep commas and leading or trailing spaces inside one string argument.
		run("jp.brisarex.t.text('a,b', ' c ');");
		// An unquoted unit::key argument arrives as its literal text; the cast form below resolves
		// it to the stored value v.
		run("jp.brisarex.t.path(jp.brisarex.t::key);");
		run("jp.brisarex.t.cast((java.lang.String)jp.brisarex.t::key);");
		// A cast null supplies a typed null, so the String parameter still selects the method.
		run("jp.brisarex.t.cast((java.lang.String)null);");
		// A bare unit path with no method is expected to reach t as doAction, the last recorded
		// argument.
		run("jp.brisarex.t;");
		assertEquals(Arrays.asList("s", 1, 2L, (short) 3, (byte) 4, 5.5f, 6.5d, true, 'c', "a,b", " c ",
				"jp.brisarex.t::key", "v", null, "doAction"), t.args);
	}

	@Test
	public void malformedCommandsAreRefused() {
		// A path without the leading jp is refused; its message is not checked.
		refused("brisarex.t.text('a','b');");
		refused(null);
		assertEquals(ParsingException.UNIT_NOT_FOUND, refused("jp.nosuch.text('a','b');"));
		assertEquals(ParsingException.METHOD_NOT_FOUND, refused("jp.brisarex.t.nosuch('a');"));
		// An existing method name with one argument too few counts as METHOD_NOT_FOUND, not as an
		// argument error.
		assertEquals(ParsingException.METHOD_NOT_FOUND, refused("jp.brisarex.t.text('a');"));
		// An unclosed quote, unquoted words with a space, and a cast the stored value cannot
		// satisfy are all argument errors.
		assertEquals(ParsingException.ILLEGAL_ARGUMENT, refused("jp.brisarex.t.text('a,b);"));
		assertEquals(ParsingException.ILLEGAL_ARGUMENT, refused("jp.brisarex.t.text(x y,'b');"));
		assertEquals(ParsingException.ILLEGAL_ARGUMENT, refused("jp.brisarex.t.cast((java.lang.Integer)jp.brisarex.t::key);"));
	}

	@Test
	public void chainCommandSetsValueAndRunsListener() throws Exception {
		t.getUnitDetail().addUnitListener("chain");
		t.heard.clear();
		// Without parentheses, the segment after the unit path names the key and everything after
		// the next dot, a.b, becomes its value.
		run("jp.brisarex.t.chain.a.b");
		assertEquals("a.b", t.getUnitDetail().getString("chain"));
		assertEquals(Arrays.asList("chain"), t.heard);
	}

	@Test
	public void closedUnitRefusesAllButSetClosedMode() throws Exception {
		// setClosedMode is the only call tested as still accepted while closed, which is how the
		// unit is reopened.
		run("jp.brisarex.u.setClosedMode(true);");
		assertEquals(ParsingException.UNIT_CLOSED, refused("jp.brisarex.u.setString('a','b');"));
		run("jp.brisarex.u.setClosedMode(false);");
		run("jp.brisarex.u.setString('a','b');");
		assertEquals("b", u.getUnitDetail().getString("a"));
	}

	@Test
	public void listenersHearWatchedKeysAndRepliesReachOtherUnits() throws Exception {
		// Only a write to a watched key notifies, and removing then re-adding the listener must
		// give one notification per write, not two.
		run("jp.brisarex.t.addUnitListener('watched');");
		t.heard.clear();
		run("jp.brisarex.t.setString('watched','1');");
		run("jp.brisarex.t.setString('unwatched','2');");
		assertEquals(Arrays.asList("watched"), t.heard);
		run("jp.brisarex.t.removeUnitListener('watched');");
		run("jp.brisarex.t.addUnitListener('watched');");
		t.heard.clear();
		run("jp.brisarex.t.setString('watched','3');");
		assertEquals(Arrays.asList("watched"), t.heard);

		u.getUnitDetail().addUnitListener("got");
		u.heard.clear();
		// setReply takes the source key, the target unit and the target key; later writes of sent
		// on t must reach got on u and fire u's listener.
		run("jp.brisarex.t.setReply('sent','jp.brisarex.u','got');");
		run("jp.brisarex.t.setString('sent','hello');");
		assertEquals("hello", u.getUnitDetail().getString("got"));
		assertEquals(Arrays.asList("got"), u.heard);

		// 宛先ごとに自分のキー(無ければ値の名前)で届き、届かない宛先があっても後の宛先へ続く
		run("jp.brisarex.t.setReply('multi','jp.brisarex.u','first');");
		run("jp.brisarex.t.setReply('multi','jp.nosuch','lost');");
		run("jp.brisarex.t.setReply('multi','jp.brisarex.v',(java.lang.String)null);");
		run("jp.brisarex.t.setString('multi','hi');");
		assertEquals("hi", u.getUnitDetail().getString("first"));
		assertEquals("hi", v.getUnitDetail().getString("multi"));
	}

	@Test
	public void proxyUnitForwardsCommandsAndCountsProxies() throws Exception {
		// Makes jp.px a proxy for t; both setString and t's own text method sent to it must land
		// on t.
		run("jp.brisarex.setProxyUnit('jp.brisarex.t','px');");
		run("jp.px.setString('viaProxy','yes');");
		run("jp.px.text('p','q');");
		assertEquals("yes", t.getUnitDetail().getString("viaProxy"));
		assertEquals(Arrays.asList("p", "q"), t.args.subList(t.args.size() - 2, t.args.size()));
		// The target's ProxyCount is stored as a string and rises by one per proxy created for it.
		assertEquals("1", t.getUnitDetail().getString("ProxyCount"));
		run("jp.brisarex.setProxyUnit('jp.brisarex.t','py');");
		assertEquals("2", t.getUnitDetail().getString("ProxyCount"));
	}
}
