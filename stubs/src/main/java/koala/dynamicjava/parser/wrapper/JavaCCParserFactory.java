/*
 * Stand-in for the DynamicJava parser factory, which no reachable registry serves. TreeInterpreter
 * leaves parsing to BeanShell, so this class carries nothing.
 */
package koala.dynamicjava.parser.wrapper;

public class JavaCCParserFactory {
}
