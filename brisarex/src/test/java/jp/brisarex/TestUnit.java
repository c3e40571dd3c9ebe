/*
 * Gives the tests a unit whose methods cover every primitive parameter type, two strings, a JpPath
 * and a single string, so that command parsing can be checked by reading args back in call order.
 */
package jp.brisarex;

import java.util.ArrayList;
import java.util.List;

/**
 * テスト用のユニット。呼ばれたメソッドの引数とリスナーに届いたキーを記録し、終了処理で doQuit と書く。
 */
public class TestUnit extends UnitBaseCtrl implements Terminable {

	List<Object> args = new ArrayList<>();
	List<String> heard = new ArrayList<>();

	/**
	 * Simplex と同じく共通ユニットを brisarex として登録し、その下にテスト用ユニットを setUnit コマンドで置く。
	 */
	static TestUnit setUp(String name) throws ParsingException {
		// The common unit is registered once per JVM, so later setUp calls from other test classes
		// reuse it and set JpDetailBean's instance only the first time.
		if (common.getUnit("jp.brisarex") == null) {
			JpDetailBean.setInstance(common.setUnit("brisarex", "jp.brisarex.common"));
		}
		// Creates the unit by running a setUnit command, as a script would, and then looks it up
		// by its full path.
		new JpCommand("jp.brisarex.setUnit('" + name + "','jp.brisarex.TestUnit','jp.brisarex');").run();
		return (TestUnit) common.getUnit("jp.brisarex." + name);
	}

	public void doAction() {
		args.add("doAction");
	}

	public void UnitInterfaceListener(String strCommand) {
		heard.add(strCommand);
	}

	public void doQuit() {
		System.out.println("doQuit");
	}

	public void all(String s, int i, long l, short sh, byte b, float f, double d, boolean z, char c) {
		// Each value is boxed and appended in parameter order, so one call adds nine entries.
		args.add(s); args.add(i); args.add(l); args.add(sh); args.add(b); args.add(f); args.add(d); args.add(z); args.add(c);
	}

	public void text(String a, String b) {
		args.add(a); args.add(b);
	}

	public void path(JpPath p) {
		args.add(p.toString());
	}

	public void cast(String s) {
		args.add(s);
	}
}
