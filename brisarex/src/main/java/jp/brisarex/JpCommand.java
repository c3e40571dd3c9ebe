/*
 * Turns a text command that starts with "jp." into a call on a registered unit, then runs it and
 * may send reply commands to other units. Parsing splits the text into a unit path, a method name
 * and an argument list. searchUnit walks the JpDetailBean registry for the path. A ProxyUnit
 * target makes the text be rewritten and parsed again. Paths that go deeper than the unit found
 * become a setString call on its UnitDetailBean; otherwise parseArgument types the arguments and
 * getMethod finds a matching public method. The fields filled during construction are read by
 * run(), so run() is only meaningful on an object whose constructor returned normally.
 */
package jp.brisarex;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

/**
 * JPコマンドを実行する為の実行クラスです
 */
public class JpCommand
{
    /**
     * The command text being parsed; after a ProxyUnit rewrite it holds the rewritten text.
     */
    private String commandStr;

    /**
     * Unit resolved from the path; system commands are invoked on its UnitDetailBean instead of on
     * the unit itself.
     */
    private UnitBaseCtrl unit;

    /**
     * Reflected method found either on UnitDetailBean or on the unit's runtime class.
     */
    private Method method;

    /**
     * Argument values, kept index-for-index parallel to argTypes.
     */
    private Object[] args;

    /**
     * Parameter types used for the reflective lookup; primitives such as int.class are used for
     * numeric literals, so only methods with exactly those parameter types match.
     */
    private Class[] argTypes;

    /**
     * True when the method belongs to UnitDetailBean (including chained commands); it picks the
     * invocation target and allows the listener and reply steps in run().
     */
    private boolean systemCommand;

    /**
     * When false, most debug and warning output is suppressed; replies are built with it off, but
     * error logs and the ProxyUnit line are written regardless.
     */
    private boolean logPrint;

    /*****************************************************************
     * *JPコマンドを実行する為のコンストラクター
     * 
     * @param command
     *            JPコマンド＜String＞
     * @exception ParsingException
     *                JPコマンドの解析等に失敗した場合の例外
     ****************************************************************/
    protected JpCommand(String command) throws ParsingException
    {
    	// Logging is on by default.
    	this(command, true);
    }
    protected JpCommand(String command, boolean log) throws ParsingException
    {
    	// Any ParsingException escapes the constructor, so no half-parsed command object reaches
    	// the caller.
    	JpCommandRun(command, log);
    }
    /**
     * Fills every parsing field; it calls itself again for ProxyUnit targets, and that second pass
     * overwrites all fields.
     */
    protected void JpCommandRun(String command, boolean log) throws ParsingException
    {
        commandStr = command;
        logPrint = log;

        String pathStr = null, methodStr = null, argsStr = null;
        if (logPrint) {
	        LogPrint.setLogPrint("JpCommand :: 解析", "コマンドの解析および生成を開始します。",
	                LogPrint.DEBUG);
	        LogPrint.setLogPrint("JpCommand :: 解析", "コマンド = " + commandStr,
	                LogPrint.DEBUG);
        }
            
        // コマンドの書式チェック
        try {
        	// A null command throws NullPointerException on startsWith, which the catch below
        	// turns into NULL_COMMAND.
        	if (!commandStr.startsWith("jp.")) {
        		throw new ParsingException(commandStr,
        				ParsingException.SYNTAX_ERROR);
        	}
        } catch (Exception e) {
        	throw new ParsingException(commandStr,
        			ParsingException.NULL_COMMAND, e);
        }
        
        // For "jp.a.b.setX(1);" the text before '(' is "jp.a.b.setX", the part after its last '.'
        // is the method "setX", the path is "jp.a.b" and the arguments are "1".
        if (commandStr.indexOf('(') != -1)
        {
            // 閉じ括弧が無い場合は書式エラー
            if (commandStr.lastIndexOf(')') < commandStr.indexOf('('))
                throw new ParsingException(commandStr, ParsingException.SYNTAX_ERROR);
            // パスとコマンドと引数の抽出
            pathStr = commandStr.substring(0, commandStr.indexOf('('));
            // Cuts the method name off, leaving only the unit path.
            pathStr = pathStr.substring(0, pathStr.lastIndexOf('.'));
            methodStr = commandStr.substring(pathStr.length() + 1, commandStr
                    .indexOf('('));
            // Arguments run from the first '(' to the last ')', so the inner parentheses of a cast
            // such as "(java.lang.String)null" stay inside the argument text.
            argsStr = commandStr.substring(commandStr.indexOf('(') + 1,
                    commandStr.lastIndexOf(')'));
        } else
        {
            // パスの抽出
            pathStr = commandStr.replaceFirst(";", "");
            // Without parentheses, the unit's no-argument doAction is the target and only the
            // first ';' was taken out of the path, e.g. "jp.a.b;" gives path "jp.a.b".
            methodStr = "doAction";
            argsStr = "";
        }
        // The unit returned may be shallower than the path when later segments are not registered
        // children; getUnit then treats the extra segments as data.
        unit = searchUnit(pathStr);
    	
        // A proxy stands for a unit at another tree path, so the command is rewritten onto that
        // path and parsed again from the start.
        if (unit instanceof ProxyUnit)
        {
            ProxyUnit Proxy = (ProxyUnit) unit;
            UnitInformation info = Proxy.getUnitInformation();
            String strRun = command;
            // indexOf('.', 3) finds the dot that ends the first segment after "jp.". For
            // "jp.px.sub" the tail ".sub" is kept and appended to the proxy's tree path; for a
            // bare "jp.px" the whole path is replaced.
            if (pathStr.length() > 3 & pathStr.indexOf('.', 3) > 0) {
            	String strCngward = info.getTreePath() + pathStr.substring(pathStr.indexOf('.', 3));
            	strRun = command.replaceAll(pathStr, strCngward);
            } else {
                strRun = command.replaceAll(pathStr, info.getTreePath());
            }
            LogPrint.setLogPrint("JpCommand :: 解析", "ProxyUnit コマンド = " + strRun,
                    LogPrint.DEBUG);
            // The return stops this pass so the proxy unit's own values do not overwrite the
            // fields set by the recursive parse.
            JpCommandRun(strRun, log);
            return;
        } else {
        	// A null unit means the path did not start with "jp." plus a name, or a lookup
        	// returned nothing.
        	if (unit == null) {
                throw new ParsingException(commandStr,
                        ParsingException.UNIT_NOT_FOUND);
        	}
        }
        
        // ユニットの判定
        if (unit.getUnitDetail().isClosedMode() && !methodStr.equals("setClosedMode"))
        {
            // A closed unit accepts only setClosedMode, so it can still be reopened.
            throw new ParsingException(commandStr, ParsingException.UNIT_CLOSED);

        }
        // 連鎖コマンドのチェック
        boolean chkChain = getUnit(pathStr);
        // メソッドの存在チェック
        if (!chkChain) {
        	// Chained commands already set method and args in getUnit, so the lookup runs only for
        	// ordinary calls.
        	getMethod(methodStr, argsStr);
        }
        if (logPrint) {
	        // A missing trailing ';' is only a warning; parsing still succeeds.
	        if (!commandStr.endsWith(";")) {
	            LogPrint.setLogPrint("JpCommand :: 解析", "コマンドの終端には終端子としてセミコロンが必要です。",
	                    "W");
	        }
	        LogPrint.setLogPrint("JpCommand :: 解析", "コマンドの解析および生成に成功しました。",
	                LogPrint.DEBUG);
        }
    }

    /*****************************************************************
     * *パスが連鎖コマンドか判定し、連鎖コマンドならsetStringとして設定する
     *
     * @param pathStr
     *            パスの文字列
     * @return 連鎖コマンドとして設定した場合true
     * @exception ParsingException
     *                メソッドの取得に失敗した場合の例外
     ****************************************************************/
    private boolean getUnit(String pathStr) throws ParsingException
    {
        if (logPrint) {
	        LogPrint.setLogPrint("JpCommand :: 解析",
	                "ユニット = jp."+ unit.getUnitDetail().getString("MyJpPath") + " ( "+ unit.getUnitDetail().getString("UnitName") +" )",
	                LogPrint.DEBUG);
        }
        // Length of the unit's own path, used below to cut "jp." plus that path plus one dot off
        // the command.
        int intLength = unit.getUnitDetail().getString("MyJpPath").length();
        // The command text still holds the literal "localunit", so the cut length must be that
        // word's length rather than the real unit path's length.
        if (pathStr.startsWith("jp.localunit")) {
        	pathStr = pathStr.replaceFirst("localunit", JpDetailBean.getlocalunit());
        	intLength = "localunit".length();
        }
        // Any difference from the unit's own path means extra segments remain after the deepest
        // unit found, e.g. "jp.a.key.value" when only "a" exists.
        if (!pathStr.equals("jp." + unit.getUnitDetail().getString("MyJpPath")))
        {
            if (logPrint) {
            	LogPrint.setLogPrint("JpCommand :: 解析", "連鎖コマンドとして解析("+unit+")：", LogPrint.DEBUG);
            }
            try {
        		argTypes = new Class[] {String.class, String.class};
        		method = UnitDetailBean.class.getMethod("setString", argTypes);
        		// The offset 4 covers "jp." and the dot after the unit path. With MyJpPath "a" and
        		// command "jp.a.key.value", dataStr is "key.value" and the arguments become "key"
        		// and "value"; the second argument keeps everything after the first dot of the
        		// command text as written.
        		String dataStr = commandStr.substring(intLength + 4);
        		args = new Object[] {
        			dataStr.substring(0,dataStr.indexOf('.')),
        			dataStr.substring(dataStr.indexOf('.') + 1)
            	};
                // With no dot in dataStr, substring(0, -1) throws and the catch reports
                // METHOD_NOT_FOUND.
                systemCommand = true;
                return true;
            } catch (Exception e) {
                throw new ParsingException(commandStr,
                        ParsingException.METHOD_NOT_FOUND, e);
            } 
        }
        return false;
    }

    /*****************************************************************
     * *引数を解析し、実行するメソッドを検索して設定する
     * 
     * @param methodStr
     *            メソッド名
     * @param argsStr
     *            引数を含む文字列
     * @exception ParsingException
     *                指定されたメソッドの無い場合の例外
     ****************************************************************/
    private void getMethod(String methodStr, String argsStr) throws ParsingException
    {
        if (logPrint) {
	        LogPrint.setLogPrint("JpCommand :: 解析", "メソッド = " + methodStr,
	                LogPrint.DEBUG);
        }
        // 引数の解析
        parseArgument(argsStr);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < argTypes.length; i++)
        {
            if (i != 0) buf.append( " , ");
            buf.append(argTypes[i].getName());
        }
        // UnitDetailBean is searched before the unit's class, so a matching detail method wins
        // over a unit method with the same signature; Class.getMethod finds public methods only.
        try
        {
            // Methodクラスのインスタンス化
			method = UnitDetailBean.class.getMethod(methodStr, argTypes);

            if (logPrint) {
            LogPrint.setLogPrint("JpCommand :: 解析",
                    "システムコマンドとして初期化しました。：" + method.getName(),
                    LogPrint.DEBUG);
            }
            systemCommand = true;
        } catch (NoSuchMethodException e)
        {
            try
            {
                // getClass() gives the runtime class, so public methods declared on the concrete
                // unit subclass are found.
                method = unit.getClass().getMethod(methodStr, argTypes);
                if (logPrint) {
	                LogPrint.setLogPrint("JpCommand :: 解析",
	                        "通常のコマンドとして初期化しました。：" + method.getName(),
	                        LogPrint.DEBUG);
                }
                systemCommand = false;
            } catch (Exception e1)
            {
                throw new ParsingException(commandStr,
                        ParsingException.METHOD_NOT_FOUND, e1);
            }
        } catch (Exception e) {
            throw new ParsingException(commandStr,
                    ParsingException.METHOD_NOT_FOUND, e);
        } 
    }

    /*****************************************************************
     * *引数の文字列を解析しJavaオブジェクトの配列にして設定する
     * 
     * @param args
     *            引数を含む文字列
     * @exception ParsingException
     *                指定された式の無い場合の例外
     ****************************************************************/
    private void parseArgument(String args) throws ParsingException
    {
        // An empty or whitespace-only list means a no-argument call.
        if (args.trim().length() == 0)
        {
            // 引数は無し
            this.args = new Object[0];
            argTypes = new Class[0];
            return;
        }
        ArrayList argList = new ArrayList();
        ArrayList typeList = new ArrayList();
        // Splitting on every comma breaks quoted strings apart; strBuf puts them back together.
        // For "'a,b',3" the tokens are "'a", "b'" and "3": the first opens strBuf with "a,", the
        // second closes it as "a,b", and the third becomes int 3.
        String[] argTokens = args.split(",");
        StringBuffer strBuf = null;
        try
        {
            for (int i = 0; i < argTokens.length; i++)
            {
                if (strBuf != null)
                { // メソッドの引数の文字列が終わってない場合
                    // The end test uses the trimmed token, while the cut uses the last quote of
                    // the raw token, so spaces after the closing quote are dropped.
                    if (argTokens[i].trim().endsWith("'"))
                    {
                        strBuf.append(argTokens[i].substring(0, argTokens[i]
                                .lastIndexOf('\'')));
                        if (logPrint) {
	                        LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                + i + "] String型 " + strBuf.toString(),
	                                LogPrint.DEBUG);
                        }
                        argList.add(strBuf.toString());
                        typeList.add(String.class);
                        strBuf = null;
                    } else
                    {
                        // Puts back the comma that split removed, since the string goes on in the
                        // next token.
                        strBuf.append(argTokens[i]).append(',');
                    }
                } else
                {
                    // A token both opening and closing with a quote is a whole string; "''" gives
                    // the empty string. A lone "'" gives substring(1, 0), which throws and ends as
                    // ILLEGAL_ARGUMENT.
                    if (argTokens[i].trim().startsWith("'"))
                    { // 最初がStringの場合
                        if (argTokens[i].trim().endsWith("'"))
                        {
                            if (logPrint) {
	                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                    + i + "] = String型 "
	                                    + argTokens[i].substring(argTokens[i]
	                                            .indexOf('\'') + 1, argTokens[i]
	                                            .lastIndexOf('\'')),
	                                    LogPrint.DEBUG);
                            }
                            argList.add(argTokens[i].substring(argTokens[i]
                                    .indexOf('\'') + 1, argTokens[i]
                                    .lastIndexOf('\'')));
                            typeList.add(String.class);
                        } else
                        { // 最初がStringで終端が確認できない場合
                            // The opening quote is skipped and the separating comma is restored
                            // before reading further tokens.
                            strBuf = new StringBuffer();
                            strBuf.append(
                                    argTokens[i].substring(argTokens[i]
                                            .indexOf('\'') + 1)).append(',');
                        }
                    } else
                    { //下記は','を含めた場合に解析できない内容
				        // Tokens here are taken as single items, so the literals below cannot
				        // contain commas.
				        String token  = argTokens[i].trim();
				        String cast = null;
				
				        // キャスト文の判定
				        if(token.matches("\\(.*\\).*")){
				            // "(java.lang.String)null" gives cast "java.lang.String" and token
				            // "null". The cast is used only by the JpPath and null branches;
				            // Class.forName needs a full class name, so a failed lookup ends as
				            // ILLEGAL_ARGUMENT.
				            cast = token.substring(1,token.indexOf(')'));
				            token = token.substring(token.indexOf(')') + 1);
				        }
				
	        		if (token.matches("[+-]?[0-9]+[Ll]"))
				        {
				            // longの場合
                            if (logPrint) {
	                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                    + i + "] = long型 " + token,
	                                    LogPrint.DEBUG);
                            }
	                        argList
	                                .add(new Long(token.substring(0, token
	                                        .length() - 1)));
	                        typeList.add(long.class);
				        }
				        else if(token.matches("[+-]?[0-9]+[Ss]"))
				        {
				            // shortの場合
	                        if (logPrint) {
		                        LogPrint.setLogPrint("JpCommand :: 解析", "引数["
		                                + i + "] = short型 " + token,
		                                LogPrint.DEBUG);
	                        }
	                        argList
	                                .add(new Short(token.substring(0, token
	                                        .length() - 1)));
	                        typeList.add(short.class);
				        }
				        else if(token.matches("[+-]?[0-9]+[Bb]"))
				        {
				            // byteの場合
	                        if (logPrint) {
	                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                    + i + "] = byte型 " + token,
	                                    LogPrint.DEBUG);
	                        }
	                        argList
	                                .add(new Byte(token.substring(0, token
	                                        .length() - 1)));
	                        typeList.add(byte.class);
				        }
				        else if(token.matches("[+-]?[0-9]+[Ii]?"))
				        {
				            // intの場合（intにも数字の後にIをつけてもいい）
				        	token = token.replaceAll("[Ii]", "");
				        	
	                        if (logPrint) {
	                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                    + i + "] = int型 " + token,
	                                    LogPrint.DEBUG);
	                        }
	                        argList.add(new Integer(token));
	                        typeList.add(int.class);
				        }
				        else if(token.trim().matches("&.;"))
				        {
				            // charの場合
				            char chr = token.charAt(1);
	                        if (logPrint) {
	                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                    + i + "] = char型 '" + chr + "'",
	                                    LogPrint.DEBUG);
	                        }
	                        argList.add(new Character(chr));
	                        typeList.add(char.class);
				        }
				        else if(token.matches("[+-]?[0-9.]+[Ff]"))
				        {
				            // floatの場合
	                        if (logPrint) {
		                        LogPrint.setLogPrint("JpCommand :: 解析", "引数["
		                                + i + "] = flort型 " + token,
		                                LogPrint.DEBUG);
	                        }
	                        argList
	                                .add(new Float(token
	                                        .substring(0, token.length() - 1)));
	                        typeList.add(float.class);
				        }
				        else if(token.matches("[+-]?[0-9.]+[Dd]?"))
				        {
				            // doubleの場合
				        	token = token.replaceAll("[Dd]", "");
				
	                        if (logPrint) {
	                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                    + i + "] = double型 " + token,
	                                    LogPrint.DEBUG);
	                        }
	                        argList.add(new Double(token));
	                        typeList.add(double.class);
				        }
				        else if(token.equals("true") || token.equals("false"))
				        {
				            // booleanの場合
                            if (logPrint) {
		                        LogPrint.setLogPrint("JpCommand :: 解析", "引数["
		                                + i + "] = boolean型 " + token,
		                                LogPrint.DEBUG);
                            }

                            argList.add(new Boolean(token));
	                        typeList.add(boolean.class);
				        }
	                    else if (JpPath.PATH_SYNTAX.matcher(token).matches())
	                    {
	                        // JpPathの場合
	                        // もしくはキャスト演算子付きJpPathの場合
	                        if (cast != null) {
	                            // With a cast, the data stored at the path is fetched now and
	                            // passed typed as the cast class, so the method lookup needs a
	                            // parameter of exactly that class.
	                            Class cl = Class.forName(cast);
	                            if (logPrint) {
		                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
		                                    + i + "] = キャスト付きJpPath型(" + cl.getName() + ") " + token,
		                            LogPrint.DEBUG);
	                            }
		                		try {
		                		    // JpPathのデータを取得する
		                			Object obj = new JpPath(token).getDataObject();
		                			
		                			// nullが返らないときのみ型チェックする
		                			if(obj != null){
				                		// A non-matching object throws ClassCastException, which
				                		// only the outer catch handles, wrapping it as
				                		// ILLEGAL_ARGUMENT.
				                		if(!cl.isInstance(obj)){
				                			// 型チェック失敗
				                			throw new ClassCastException("パス( " + token + " )に格納されたオブジェクトは、"
				                					+ "指定された型( " 
				                					+ cl.getName() + " )にキャスト出来ません。");
				                		}
		                			} // nullが返ってきたときは、何の型にもキャスト可能
		                			// A null result skips the type test and is passed as null with
		                			// the cast class as its parameter type.
		                			argList.add(obj);
		                			typeList.add(cl);
		                		} catch (ParsingException e) {
		                			LogPrint.setLogPrint("JpCommand :: 解析", "キャスト付きJpPath型の引数("
		                					+ token + ")の解析に失敗しました。", "E");
		                			LogPrint.setLogPrint("JpCommand :: 解析", "ネットワーク越しのコマンド送信の場合、ユニットの構成や状態が異なるためエラーとなることがあります。", "W");
		                			
		                			throw e;
		                		}
	                        } else {
	                            if (logPrint) {
		                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
		                                    + i + "] = JpPath型 " + token,
		                                    LogPrint.DEBUG);
	                            }
		                		try {
		                			// Without a cast, the JpPath object itself is passed, so the
		                			// target method must take a JpPath parameter.
		                			argList.add(new JpPath(token));
		                			typeList.add(JpPath.class);
		                		} catch (ParsingException e) {
		                			LogPrint.setLogPrint("JpCommand :: 解析",
		                					"JpPath型の引数(" + token + ")の解析に失敗しました。", "E");
		                			LogPrint.setLogPrint("JpCommand :: 解析", "ネットワーク越しのコマンド送信の場合、ユニットの構成や状態が異なるためエラーとなることがあります。", "W");
		                			throw e;
		                		}
	                        }
	                    }
	                    else if (token.trim().matches("(null|)") && cast != null)
	                    {
	                        // キャスト演算子付きのnull値
                            Class cl = Class.forName(cast);
                            if (logPrint) {
	                            LogPrint.setLogPrint("JpCommand :: 解析", "引数["
	                                    + i + "] = " + cl.getName() + "型 " + "null",
	                                    LogPrint.DEBUG);
                            }
	                		argList.add(null);
	                		typeList.add(cl);
	                    }
	                    else
	                    { 
	                         throw new ParsingException(commandStr,
	                                 ParsingException.ILLEGAL_ARGUMENT);
	                    }
                    }
                }
            }
        } catch (ParsingException e) {
        	// ParsingException passes through unchanged to keep its own code; any other failure is
        	// wrapped as ILLEGAL_ARGUMENT.
        	throw e;
        } catch (Exception e)
        {
            throw new ParsingException(commandStr,
                    ParsingException.ILLEGAL_ARGUMENT, e);
        }
        // A quoted string still open after the last token was never closed.
        if (strBuf != null)
        {
            throw new ParsingException(commandStr,
                    ParsingException.ILLEGAL_ARGUMENT);
        }
        this.args = argList.toArray();
        // Arrays built from the lists keep each value at the same index as its type.
        argTypes = (Class[]) typeList.toArray(new Class[typeList.size()]);
    }

    /*****************************************************************
     * *パスの存在確認を行う
     *
     * @param path
     *            jpパス
     * @return UnitBaseCtrlインスタンス
     ****************************************************************/
    private UnitBaseCtrl searchUnit(String path)
    {
        // "jp.a.b" splits into "jp", "a", "b"; the second segment is looked up in the global
        // registry and each later one under the unit found before it.
        String[] pathToken = path.split("\\.");
        UnitBaseCtrl unit = null;
        JpDetailBean JpSystemDetail = null;

        if (pathToken.length > 1 && pathToken[0].equals("jp"))
        {
            for(int i = 0; i < pathToken.length; ++i) 
            {
            	if (i == 1) {
            		// "localunit" is an alias for the name set through setLocalUnitNM.
            		if (pathToken[i].equals("localunit"))
            			pathToken[i] = JpDetailBean.getlocalunit();
                    JpSystemDetail = JpDetailBean.getInstance();
                    unit = (UnitBaseCtrl)JpSystemDetail.get(pathToken[i]);
            	}
            	if (i > 1) {
                    JpSystemDetail = JpDetailBean.getInstance(unit);
                    if (JpSystemDetail == null) return null;
                    UnitBaseCtrl u = (UnitBaseCtrl)JpSystemDetail.get(pathToken[i]);
                    // A missing child ends the walk with the deepest unit found, so "jp.a.b.c"
                    // with only a and b registered returns b and leaves "c" for getUnit.
                    if (u == null) return unit;
                    unit = u;
            	}
            }
        } else return unit;
        return unit;
    }

    /*****************************************************************
     * *コマンドを実行する
     *****************************************************************/
    protected void run() 
    {
        if (logPrint) {
	        LogPrint.setLogPrint("JpCommand :: 実行", "コマンドの実行を開始："
	                + commandStr, LogPrint.DEBUG);
        }
        // 通常コマンドでシステムに関係ないものは返さない
        Object value = invokeCommand();
        // Listener and replies apply only to system commands that have at least one argument;
        // since && short-circuits, invokeUnitInterface runs only when both earlier tests hold, and
        // replies go out only when it returns true.
        if ((systemCommand == true && args.length > 0 && invokeUnitInterface() == true))
        {
            invokeReply(value);
        }
        if (logPrint) {
	        LogPrint.setLogPrint("JpCommand :: 実行", "コマンドの実行を終了："
	                + commandStr, LogPrint.DEBUG);
        }
    }
    /*****************************************************************
     * *リプライの発行
     *****************************************************************/
    private void invokeReply(Object objJpRet) 
    {
        String strUnitNM, strReplyTo, strReplyKey, strCommand, strExecMethod;
        strReplyTo = null;
        strReplyKey = null;
        try {
        	// args[0] is the data key the command acted on; the reply settings are stored in the
        	// unit's detail under names built from it.
        	if (unit == null) return;
            UnitDetailBean udb = unit.getUnitDetail();
            strUnitNM = args[0].toString();
            strReplyTo = udb.getString(strUnitNM + ".ReplyTo");
            // ReplyToLst holds the target paths. ReplyKeyHash maps "<key>.Reply.<target>" to the
            // key name to use at that target, and defaults to the same key. A null map with a list
            // present throws, which the outer catch logs, ending all replies.
            LinkedList ReplyToLst = (LinkedList)udb.get(strUnitNM + ".ReplyToLst");
            HashMap ReplyKeyHash = (HashMap)udb.get(strUnitNM + ".ReplyKeyHash");
            if (ReplyToLst == null) return;
            for(int intObj = 0; intObj < ReplyToLst.size(); ++intObj) {
            	strReplyTo = (String)ReplyToLst.get(intObj);
            	strReplyKey = null;
            	if (ReplyKeyHash.get(strUnitNM + ".Reply." + strReplyTo) != null)
            		strReplyKey = (String)ReplyKeyHash.get(strUnitNM + ".Reply." + strReplyTo);
            	if(strReplyTo != null){
	            	// A stored "<key>.ReplyValue" takes precedence over the key's own value.
	            	if (udb.get(strUnitNM + ".ReplyValue") != null) {
	            		objJpRet = udb.get(strUnitNM + ".ReplyValue");
	            	} else {
	            		objJpRet = udb.get(strUnitNM);
	            	}
	            	if (strReplyKey == null) strReplyKey = strUnitNM;
	            	strExecMethod = "setValue";
	            	// Any method name containing "set", e.g. setString, is reused at the target;
	            	// other names fall back to setValue.
	            	if (method.getName().indexOf("set") >= 0)
	            		strExecMethod = method.getName();
	            	// String "true" and "false" become Boolean so getParamWord writes an unquoted
	            	// literal that parseArgument reads back as boolean.
	            	if ("true".equals(objJpRet)) objJpRet = new Boolean("true");
	            	if ("false".equals(objJpRet)) objJpRet = new Boolean("false");
	            	// For target "jp.b", key "x", Integer 5 and method setInt the reply text is
	            	// "jp.b.setInt('x',5);".
	            	strCommand = strReplyTo + "." + strExecMethod + "(" +
	            		getParamWord(strReplyKey) + "," + getParamWord(objJpRet) + ");";
		            if (logPrint) {
		                LogPrint.setLogPrint("JpCommand :: 実行",
		                        "リプライの発行：" + strReplyTo + "::" + strReplyKey, LogPrint.DEBUG);
		            }
	            	try {
	            		// Replies run with logging off; a ParsingException skips only this reply,
	            		// while other exceptions reach the outer catch and stop the remaining
	            		// ones.
	            		new JpCommand(strCommand, false).run();
	            	} catch(ParsingException e) {
	            		// 失敗したリプライはログに出し、残りのリプライは続けて発行する
	            		LogPrint.setLogPrint("JpCommand :: 実行",
	            				"リプライの発行に失敗しました：" + strCommand + "：" + e.getMessage(), LogPrint.ERR);
	            	}
            	}
            }
        } catch(Exception e){
            LogPrint.setLogPrint("JpCommand :: 実行", "リプライの発行に失敗しました：" + e.toString(), LogPrint.ERR);
        }
    }

    /**
     * Writes a value as a literal that parseArgument reads back: String quoted, Long with an "l"
     * suffix, Float with "f", Integer, Double and Boolean plain. Null becomes a cast null; any
     * other type gives an empty string.
     */
    private String getParamWord(Object objParam){
    	String strRet = "";
    	if (objParam == null) return "(java.lang.String)null";
    	Class clsParam = objParam.getClass();
    	String strType = clsParam.getName();

    	if("java.lang.String".equals(strType)){
    		strRet = "'" + objParam + "'";
    	}
    	if("java.lang.Integer".equals(strType)){
    		strRet = objParam.toString();
    	}
    	if("java.lang.Long".equals(strType)){
    		strRet = objParam.toString() + "l";
    	}
    	if("java.lang.Double".equals(strType)){
    		strRet = objParam.toString();
    	}
    	if("java.lang.Float".equals(strType)){
    		strRet = objParam.toString() + "f";
    	}
    	if("java.lang.Boolean".equals(strType)){
    		strRet = objParam.toString(); // true false
    	}
    	return strRet;
    }

    /**
     * Reads the boolean "<key>.UnitInterfaceListener" from the unit's detail and, when set, calls
     * the unit's listener with the key. It returns true only if that call succeeds and the method
     * is not setReply.
     */
    private boolean invokeUnitInterface() 
    {
    	boolean boolUnitInterfaceListener = false;
    	boolean value = false;
        UnitDetailBean udb = unit.getUnitDetail();
        boolUnitInterfaceListener = udb.getboolean(args[0] + ".UnitInterfaceListener");
        try {
        if (boolUnitInterfaceListener == true)
        {
            try 
            {
	            if (logPrint) {
		            LogPrint.setLogPrint("JpCommand :: 実行",
		                    "リスナーを実行：jp." + udb.getString("MyJpPath") + "::" + args[0].toString(), LogPrint.DEBUG);
	            }
                unit.UnitInterfaceListener(args[0].toString());
                value = true;
                if (method.getName().equals("setReply")) value = false;
                
            } catch(Exception e1) 
            {
                // Listener failures are logged with their stack at DEBUG level and leave the
                // result false, so no replies follow.
                LogPrint.setLogPrint("JpCommand :: 実行", "リスナー実行が失敗しました。" + e1.toString(),
                        LogPrint.DEBUG);
                
                StackTraceElement[] stack = e1.getStackTrace();
                for(int i = 0; i < stack.length; i ++) 
                    LogPrint.setLogPrint(e1.getClass().getName(), stack[i].toString(), LogPrint.DEBUG);
            }
        }
        } 
        catch(Exception e) 
        {
        	boolUnitInterfaceListener = false;
	        LogPrint.setLogPrint("JpCommand :: 実行",
	                "ユニットのリスナー実行が失敗しました。Unitが存在しない可能性があります：jp." + udb.getString("MyJpPath") + "::" + args[0].toString(), "E");
        }
        return value;
    }

    /*****************************************************************
     * invokeCommand コマンドを実行する
     * 
     * @return Object 実行結果
     ****************************************************************/
    private Object invokeCommand() 
    {
        // System commands run on the unit's UnitDetailBean, other commands on the unit itself. Any
        // failure is logged and null is returned, so callers cannot tell a failure from a null
        // result.
        Object value = null;
        try
        {
            if (systemCommand)
            {
                value = method.invoke(unit.getUnitDetail(), args);
            } else
            {
                value = method.invoke(unit, args);
            }
        }
        catch (InvocationTargetException ite)
        {
            // Unwraps the exception the invoked method threw, so its own stack is logged instead
            // of the reflection wrapper's.
            Throwable e = ite.getTargetException();
            LogPrint.setLogPrint("JpCommand :: 実行",
                    "メソッドの実行中に例外が発生しました："
                            + method.getName().replaceFirst(" throws .*","").replaceAll(".* ", "")
                            + ";\n" + getStringErrTrace(e),
                    LogPrint.ERR);

        }
        catch (IllegalAccessException e)
        {
            LogPrint.setLogPrint("JpCommand :: 実行",
                    "メソッドの実行時にアクセスエラーが発生しました："+(unit.getClass()+ "." + method.getName()+ "：" + e.getMessage() + "\n" + getStringErrTrace(e)), LogPrint.ERR);
        }
        catch (IllegalArgumentException e)
        {
            LogPrint.setLogPrint("JpCommand :: 実行",
                    "メソッドの実行時に不正な引数が渡されました："+(unit.getClass()+ "." + method.getName()+ "：" + e.getMessage() + "\n" + getStringErrTrace(e)), LogPrint.ERR);
        }
        return value;
    }

    /**
     * Prints the stack trace into an in-memory buffer and returns it as a string in the platform
     * default charset.
     */
    protected static String getStringErrTrace(Throwable eTrace) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            PrintStream out = new PrintStream(baos);
            eTrace.printStackTrace(out);
            return baos.toString();
        } finally {
            try { baos.close(); } catch (IOException e) {}
        }
    }
    // コマンド==システムメソッド判定
    protected boolean isSystemCommand() {
        // Only meaningful after parsing; it reports whether the method was found on
        // UnitDetailBean.
        return systemCommand;
    }

    // "localunit" を実際のローカルユニット名に置き換え
    protected static String getLocalUnitNM(String strUnitNM) {
    	// Names other than "localunit" are returned unchanged.
    	if("localunit".equals(strUnitNM)) strUnitNM = JpDetailBean.getlocalunit();
    	return strUnitNM;
    }
    protected static void setLocalUnitNM(String strUnitNM) {
    	// Changes the global alias that searchUnit and getUnit use for every later "jp.localunit"
    	// path.
    	JpDetailBean.setlocalunit(strUnitNM);
    }
}
