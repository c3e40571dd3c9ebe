/*
 * Stand-in for the DynamicJava interpreter, which no reachable registry serves. It holds only the
 * members that jp.dralefen.DynamicUnit.DynamicUnit calls; TreeInterpreter hands the work to
 * BeanShell.
 */
package koala.dynamicjava.interpreter;

/**
 * スクリプトを解釈実行するインタプリタ
 */
public interface Interpreter {

	/**
	 * スクリプトから名前で使える変数を定義する
	 */
	void defineVariable(String name, Object value);

	/**
	 * スクリプトファイルを読み込んで実行し、最後の評価値を返す
	 */
	Object interpret(String name) throws Exception;

	/**
	 * スクリプト内の変数の値を返す。未定義ならnull
	 */
	Object getVariable(String name);
}
