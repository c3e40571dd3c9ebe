/*
 * Stand-in for the DynamicJava tree interpreter, which no reachable registry serves. It runs the
 * script with BeanShell (org.apache-extras.beanshell:bsh) in one namespace per instance.
 */
package koala.dynamicjava.interpreter;

import bsh.EvalError;
import koala.dynamicjava.parser.wrapper.JavaCCParserFactory;

public class TreeInterpreter implements Interpreter {

	private final bsh.Interpreter bsh = new bsh.Interpreter();

	/**
	 * 構文解析はBeanShellが行うので、parserFactoryは使わない
	 */
	public TreeInterpreter(JavaCCParserFactory parserFactory) {
	}

	public void defineVariable(String name, Object value) {
		try {
			bsh.set(name, value);
		} catch (EvalError e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	public Object interpret(String name) throws Exception {
		return bsh.source(name);
	}

	public Object getVariable(String name) {
		try {
			return bsh.get(name);
		} catch (EvalError e) {
			throw new IllegalStateException(name, e);
		}
	}
}
