/*
 * Exception that keeps the text which failed to parse alongside one of the fixed message
 * constants. toString appends that text in parentheses after the usual class name and message. For
 * example, a JpPath that finds no unit for "jp.foo" produces a string ending in "(jp.foo)".
 */
package jp.brisarex;

/**
 * <p>Title: パースエラーを出力する例外です。</p>
 * <p>Description: コンパイラなどがソースをパースし、構文エラーを見つけた時、ユニットがエラーを出す時に使用します。</p>
 * @packege jp.brisarex
 */
public class ParsingException extends Exception{

	private String parsingStr;

	public static final String SYNTAX_ERROR  = "コマンドの書式が正しくありません。";
	public static final String NULL_COMMAND  = "コマンドに内容が含まれていません。";
	public static final String METHOD_NOT_FOUND  = "対象のメソッドが見つかりません。";
	public static final String UNIT_NOT_FOUND  = "対象のユニットが見つかりません。";
	public static final String ILLEGAL_ARGUMENT  = "コマンドの引数部分の書式が正しくありません。";
	public static final String UNIT_CLOSED  = "ユニットが自閉症モードです。";

	public ParsingException(String command, String message){
		super(message);
		parsingStr = command;
	}

	public ParsingException(String command, String message, Throwable cause){
		super(message, cause);
		parsingStr = command;
	}

	public String getParsingData(){
		return parsingStr;
	}

	public String toString(){
		return super.toString() + ("(" + parsingStr + ")");
	}
}
