/*
 * Acts as the root control unit of the JpSystem: on first construction it fills its own unit
 * detail, marks itself a daemon and listens for the JarSet and SystemExit keys. Its static methods
 * resolve dotted "jp.…" paths through a tree of per-unit registries held by JpDetailBean. Most
 * operations follow the same route: resolve one or more paths with getUnit, change unit details
 * (MyJpPath, ParentJpPath, ClassLoader, registry name), write the parent's registry back, then run
 * a command that repaints the jp.brisarex.navigate tree. Several results are published as
 * JpCommandRunning strings that call setString on a target path. The static thisUdb and the
 * single-instance flag are shared by all callers, so viewVersion and the four-argument setSubUnit
 * depend on the constructor having run once.
 */
package jp.brisarex;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * JpSystemの共通ユニット。Unitの設置・解析・削除やVersion表示を行う。
 *
 * Version4 対応<br>
 */
public class common extends UnitBaseCtrl {


        // バージョンの指定
        public static String UnitVer = "4.0.5";

        // Jp Commonの唯一無二を保証するフラグ
        private static boolean blnCommonInstance = false;
        /**
         * Set once by the first constructor call and never cleared; static methods read it as this
         * unit's detail store, so viewVersion and the four-argument setSubUnit throw a
         * NullPointerException if no instance has been created yet.
         */
        private static UnitDetailBean thisUdb = null;
        /**
         * コンストラクタ
         */
        public common() {
                // A second construction only logs and returns, leaving the new object's detail
                // unfilled and thisUdb unchanged, so the static state always belongs to the first
                // instance.
                if (blnCommonInstance == true) {
                        LogPrint.setLogPrint("Jp Common 多重起動の禁止", "D");
                        return;
                } else {
                        // Unit詳細情報の設定
                    Simplex.setUnitd();
                    UnitDetailBean myUdb = getUnitDetail();
                    myUdb.setString("UnitName", "JpSystem");
                    myUdb.setString("version", UnitVer);
                    myUdb.setString("creator", "山田花子&KEN&川辺&すず with OTHERS");
                    myUdb.setString("since", "1998.9.12");
                    // リスナー追加
                    myUdb.addUnitListener("JarSet");
                    myUdb.addUnitListener("SystemExit");
                    // Daemon units are left out of JarUnitList and JarUnitNameList when
                    // UnitInterfaceListener rebuilds them.
                    myUdb.setDaemon(true);
                    // thisUdb is stored before the flag is set; both stay static for the life of
                    // the process.
                    thisUdb = myUdb;
                    blnCommonInstance = true;
                }
        }

        public void doAction() {

        }

        /**
         * Resolves strPath and, if found, writes its information text into key strSetDataName of
         * the unit at strSetjpPath by running a setString command; an unresolved path does
         * nothing.
         */
        public void setInformarionData(String strPath, String strSetjpPath, String strSetDataName) {

                UnitBaseCtrl Ubc = getUnit(strPath);
                if (Ubc != null) {
                        // A proxy already carries the UnitInformation it was built from, so its
                        // stored text is reused; any other unit gets a fresh UnitInformation built
                        // from the unit and its path.
                        if (Ubc instanceof ProxyUnit) {
                                UnitInformation info = ((ProxyUnit) Ubc).getUnitInformation();
                            String strInformation = info.getInformation();
                            // The text goes between single quotes in the command: for strSetjpPath
                            // "jp.a" and key "info" the command is
                            // jp.a.setString('info','<text>');.
                            JpCommandRunning(strSetjpPath + ".setString('" + strSetDataName + "','" + strInformation + "');");
                    } else {
                        UnitInformation info = new UnitInformation(Ubc,strPath);
                        String strInformation = info.getInformation();
                            JpCommandRunning(strSetjpPath + ".setString('" + strSetDataName + "','" + strInformation + "');");
                    }
            }
        }

        /**
         * Both JAR helpers only forward the path to jarUnitLoad; UnitInterfaceListener calls
         * setJarFolder with the trimmed JarSet value.
         */
        public static void setJarFolder(String strPlugInPath) {
                jarUnitLoad.setJarFolderUnit(strPlugInPath);
        }

        // ロードするplugin機を指定
        public static void setJarFile(String strPlugInPath) {
                LogPrint.setLogPrint(" strPlugInPath= " + strPlugInPath, LogPrint.DEBUG);
                jarUnitLoad.setJarFileUnit(strPlugInPath);
        }

        /**
         * Called with the key whose value changed; keys other than JarSet and SystemExit are
         * ignored.
         */
        public void UnitInterfaceListener(String strKeyWord) {
                UnitDetailBean myUdb = getUnitDetail();
                LogPrint.setLogPrint("Jp Common UnitInterfaceListener", "D");
                if ("JarSet".equals(strKeyWord)) {
                        String strJarDir = myUdb.getString("JarSet");
                        LogPrint.setLogPrint("strJarDir = [" + strJarDir + "]", LogPrint.DEBUG);
                        // The JarSet value must be non-null since trim is called on it; the folder
                        // is loaded before the registry lists are rebuilt below.
                        setJarFolder(strJarDir.trim());

                        // Jpに登録されているUNITの一覧を登録しなおす。
                        JpDetailBean JpUnit = JpDetailBean.getInstance();
                        // Walks the names of the top-level registry in its list order and builds
                        // three comma-separated lists.
                        Vector vectmpPlugInName = JpUnit.getVecJpList();
                        String strJarRootUnitList = "";
                        String strJarUnitList = "";
                        String strJarUnitNameList = "";
                        // blnFirst records that an entry has already been written to the two
                        // filtered lists, so a comma goes only between their entries; the root
                        // list can use the loop index instead because it takes every name.
                        boolean blnFirst = false;
                        for (int intCopyPlug = 0; intCopyPlug < vectmpPlugInName.size(); intCopyPlug++) {
                                String strPlugName = (String) vectmpPlugInName.get(intCopyPlug);
                                UnitBaseCtrl tmpUnit = (UnitBaseCtrl) JpUnit.get(strPlugName);
                                if (tmpUnit != null) {
                                        UnitDetailBean tmpUdb = tmpUnit.getUnitDetail();
                                        // Only registered units that are not daemons and not the
                                        // local unit go into the filtered lists. Example: names
                                        // brisarex, navigate, foo, with brisarex a daemon, foo
                                        // lacking a view name and neither being the local unit,
                                        // give JarRootUnitList "brisarex,navigate,foo",
                                        // JarUnitList "navigate,foo" and JarUnitNameList
                                        // "navigate:<view name>,foo:foo".
                                        if (tmpUdb.isDaemon() == false && (!strPlugName.equals(JpDetailBean.getlocalunit()))) {
                                                if (blnFirst == true) {
                                                        strJarUnitList += ",";
                                                }
                                                // デーモンではないものを登録する。
                                                // strJarRootUnitList strJarUnitList に区別して登録する。
                                                strJarUnitList += strPlugName;
                                                // Unit表示名をJpDetailBean をもとに登録して置く
                                                String strUnitName = JpUnit.getUnitViewName(strPlugName);
                                                if (strUnitName == null) {
                                                        strUnitName = strPlugName;
                                                }

                                                if (blnFirst == true) {
                                                        strJarUnitNameList += ",";
                                                }
                                                strJarUnitNameList += strPlugName + ":" + strUnitName;

                                                blnFirst = true;
                                        }
                                }
                                // Names whose registry entry is null are still added to the root
                                // list.
                                if (intCopyPlug > 0) {
                                        strJarRootUnitList += ",";
                                }
                                strJarRootUnitList += strPlugName;

                        }
                        // The three lists are published into this unit's own detail through
                        // jp.brisarex.setString commands.
                        JpCommandRunning("jp.brisarex.setString('JarRootUnitList','" + strJarRootUnitList + "');");
                        JpCommandRunning("jp.brisarex.setString('JarUnitList','" + strJarUnitList + "');");
                        JpCommandRunning("jp.brisarex.setString('JarUnitNameList','" + strJarUnitNameList + "');");

                } else if ("SystemExit".equals(strKeyWord)) {
                        String strSystemExit = myUdb.getString("SystemExit");
                        LogPrint.setLogPrint("SystemExit = [" + strSystemExit + "]", LogPrint.DEBUG);
                        // Exits only when the value equals the name returned by
                        // JpDetailBean.getlocalunit(); any other value, or null, does nothing.
                        if (strSystemExit != null && strSystemExit.equals(JpDetailBean.getlocalunit())) {
                                LogPrint.setLogPrint("commonでおわります", "I");
                                System.exit(1);
                        }
                }

        }

        // javaシステム（プロセス）を殺す。
        public void forceout() {
                // Ends the JVM unconditionally with status 1, without checking any unit state.
                System.exit(1);
        }

        // UnitClassNMクラスのオブジェクトを設置する
        public static UnitBaseCtrl setUnit(String UnitClassNM) {
                // Both overloads only delegate to setUnit of the getUnit class, which is distinct
                // from the getUnit method below.
                return getUnit.setUnit(UnitClassNM);
        }
        // UnitClassNMクラスのオブジェクトを設置する
        public static UnitBaseCtrl setUnit(String UnitClassNM, String strCtrlClass) {
                return getUnit.setUnit(UnitClassNM, strCtrlClass);

        }

        // JpSystemを解析する
        public static UnitBaseCtrl getUnit(String strSuperUnit) {
                // Walks the path one registry level at a time. For "jp.brisarex.navigate", "brisarex"
                // is looked up in the top registry, then "navigate" in brisarex's registry. A null
                // argument throws at split.
                String[] strSuper = strSuperUnit.split("[.]");
                UnitBaseCtrl ctrlUnit = null;
                JpDetailBean JpSystemDetail = null;
                // A path must have at least two segments and start with "jp"; "jp" alone,
                // "brisarex.x" or an empty string resolve to null. The pass with index 0 only
                // logs.
                if (strSuper.length > 1 && strSuper[0].equals("jp")) {
                        for (int intCount = 0; intCount < strSuper.length; intCount++) {
                                LogPrint.setLogPrint("jp.brisarex",
                                        "strSuper[" + intCount + "] = " + strSuper[intCount], LogPrint.DEBUG);
                                if (intCount == 1) {
                                        JpSystemDetail = JpDetailBean.getInstance();
                                        ctrlUnit = (UnitBaseCtrl) JpSystemDetail.get(strSuper[intCount]);
                                }
                                if (intCount > 1) {
                                        JpSystemDetail = JpDetailBean.getInstance(ctrlUnit);
                                        if (JpSystemDetail != null) {
                                                ctrlUnit = (UnitBaseCtrl) JpSystemDetail.get(strSuper[intCount]);
                                        } else {
                                                LogPrint.setLogPrint("jp.brisarex", "Unit多層化エラー ："
                                                        +"SurperUnit未定義 ",    "E");
                                                // 子を持たないユニットより下のパスは見つからない
                                                ctrlUnit = null;
                                        }
                                }
                        }
                        return ctrlUnit;
                } else {

                        // ctrlUnit is still null on this branch.
                        return ctrlUnit;
                }
        }

        /*
         * オブジェクトコピー strFromUnit strFromKeyWordから
         * strToUnit strToKeyWordへ入れる（同じタイプのUNIT）
         */
        public static void setCopyObject(String strFromUnit, String strFromKeyWord, String strToUnit,
                String strToKeyWord)
        {
                // Both paths must resolve or nothing happens. The value found under strFromKeyWord
                // is passed as is to set under strToKeyWord, with no type check and no listener
                // call.
                UnitBaseCtrl FromUnit = getUnit(strFromUnit);
                UnitBaseCtrl ToUnit = getUnit(strToUnit);
                if (FromUnit != null && ToUnit != null)
                {
                        // 取りあえず同じタイプとし、Keyword以外のパターンも考える。。。
                        UnitDetailBean FromUnitUdb = FromUnit.getUnitDetail();
                        UnitDetailBean ToUnitUdb = ToUnit.getUnitDetail();
                        ToUnitUdb.set(strToKeyWord, FromUnitUdb.get(strFromKeyWord));
                }
        }

    /**
     * JpPathオブジェクトを用いてオブジェクトコピーを行う。<br>
     * UnitDetailに格納されているDataをコピーする。<br>
     * Unitコピーは別のメソッドを使ってください。<br>
     * 通機はコピー元のJpPathの指定するオブジェクトを<br>
     * データとみなし取りだし、<br>
     * そのデータをコピー先のJpPathが指定するオブジェクトの<br>
     * setメソッドで上書きします。<br>
     * ようするに、結局上書きなのでListenerを起動させるためには、<br>
     * コピー先で、リスナーを追加していないと機能しない可能性があります。<br>
     * @param srcPath コピー元のJpPath
     * @param destPath コピー先のJpPath
     * @throw IllegalArgumentException データでないコピーを行おうとしたとき。<br>
     */
    public void setCopyObject(JpPath srcPath, JpPath destPath) throws IllegalArgumentException {
        // Both checks run before anything is written, so a failed check leaves the destination
        // unchanged.
        if ( ! srcPath.isData() )
            throw new IllegalArgumentException("コピー元が情報パスではありません。");
        if ( ! destPath.isData() )
            throw new IllegalArgumentException("コピー先が情報パスではありません。");
        destPath.getUnit().getUnitDetail().set(destPath.getDataKey(),srcPath.getDataObject());
    // The listener is called after the value is set so it reads the new value; the String-path
    // overload above does not take this step.
    destPath.getUnit().UnitInterfaceListener(destPath.getDataKey());
    }



        // 単一クラスに新たなたクラスを名前をつけて子関係にしつつ、strKeepNameに名前を付けて保管する。
        public static void setSubUnit(String strSuperUnit, String strUnitName, String strKeepUnit,
                String strKeepName) {
                LogPrint.setLogPrint("jp.brisarex",
                        "strSuperUnit = " + strSuperUnit, LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex",
                        "strUnitName = " + strUnitName, LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex",
                        "strKeepUnit = " + strKeepUnit, LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex",
                        "strKeepName = " + strKeepName, LogPrint.DEBUG);


                 // getUnit returns non-null only for paths starting with "jp.", which the
                 // substring(3) below relies on.
                 UnitBaseCtrl ctrlSuperUnit = getUnit(strSuperUnit);
                // バグ潰し
                LogPrint.setLogPrint("jp.brisarex",
                        "ctrlSuperUnit = " + ctrlSuperUnit, LogPrint.DEBUG);
                // Only when the parent resolves is the kept object copied into jp.brisarex; the
                // check below reads it from thisUdb, so this relies on jp.brisarex resolving to
                // the unit whose detail is thisUdb.
                if (ctrlSuperUnit != null) {
                    // targetからcommonのthisUdbへデータを写す。

                        setCopyObject(strKeepUnit, strKeepName, "jp.brisarex", strKeepName);

                        // 対象UnitのUdbを獲得
                        if(thisUdb.get(strKeepName) != null && thisUdb.get(strKeepName) instanceof UnitBaseCtrl)
                {
                    // Only a UnitBaseCtrl stored under strKeepName is attached; any other value
                    // leaves the tree unchanged, though the copy in thisUdb remains.
                    LogPrint.setLogPrint("jp.brisarex",                            "targetUnit = " + thisUdb.get(strKeepName),
                        LogPrint.DEBUG);
                    UnitBaseCtrl targetUnit = (UnitBaseCtrl) thisUdb.get(strKeepName);
                   UnitDetailBean Udb = targetUnit.getUnitDetail();
                   // Unit名変更
                   Udb.setUnitNM(strUnitName);
                   targetUnit.setUnitName(strUnitName);
                   // substring(3) drops the leading "jp.", so parent "jp.brisarex" and name "tool"
                   // give "brisarex.tool", while ParentJpPath below keeps the "jp." prefix. Both
                   // values are overwritten again by the setUnit call further down.
                   Udb.setString("MyJpPath",(strSuperUnit+"."+strUnitName).substring(3));
                   // Unitのスーパーユニットを設定
                   Udb.setString("ParentJpPath", strSuperUnit);
                   // 再セット
                   targetUnit.setUnitDetail(Udb);
                   LogPrint.setLogPrint("setUnitDetail(Udb)後", targetUnit.getUnitDetail().getString("MyJpPath"), LogPrint.DEBUG);

                     //　ここで　JpDetailBeanと同期させる。
                        JpDetailBean.setInstance(targetUnit);
                    LogPrint.setLogPrint("JpDetailBean.setInstance(targetUnit)後", targetUnit.getUnitDetail().getString("MyJpPath"), LogPrint.DEBUG);

                        // strSuperUnitの子Unitとして登録する
                        setUnit(ctrlSuperUnit, targetUnit);
                        // Gateの一覧を再表示
                    JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");
                    LogPrint.setLogPrint("なびGateの一覧を再表示後", targetUnit.getUnitDetail().getString("MyJpPath"), LogPrint.DEBUG);
               }
                }
        }

        // strSuperUnitにstrSubUnitを順次設置。
        protected static void setUnit(UnitBaseCtrl ctrlSuperUnit, UnitBaseCtrl ctrlChildUnit) {
                // 親Unitの獲得
                UnitDetailBean UdbSuperUnit = ctrlSuperUnit.getUnitDetail();
                UnitDetailBean UdbSubUnit = ctrlChildUnit.getUnitDetail();
                // 親ユニットのパスを獲得
                String ParentJpPath = UdbSuperUnit.getString("MyJpPath");
             // Child paths are built from the parent's MyJpPath: parent "brisarex.tools" and child
             // "x" give MyJpPath "brisarex.tools.x" and ParentJpPath "brisarex.tools". If the
             // parent has no MyJpPath, string concatenation puts the text "null" into both values.
             UdbSubUnit.setString("MyJpPath", ParentJpPath + "."
                     + ctrlChildUnit.getUnitName());
                // 親ユニットのパスをParentJpPathとする。
                UdbSubUnit.setString("ParentJpPath",    "" + ParentJpPath);
                // The updated detail is written back before the child is registered.
                ctrlChildUnit.setUnitDetail(UdbSubUnit);

                // 大元のJpHashTableを獲得
                JpDetailBean JpSystemDetail = JpDetailBean.getInstance(ctrlSuperUnit);
            // The registry key is the detail's getUnitNM value, not getUnitName; the
            // three-argument overload takes the key from the caller. After setting it, the
            // parent's registry is written back with setInstance.
            UnitDetailBean Udb = ctrlChildUnit.getUnitDetail();
            String UnitClassNM = Udb.getUnitNM();
            // ClassLoaderの設定
            if (Udb.get("ClassLoader") == null) {
                // A child without its own ClassLoader inherits the parent's, which gives the
                // three-string setUnit a loader when it is later called with this child as parent.
                Udb.set("ClassLoader", ctrlSuperUnit.getUnitDetail().get("ClassLoader"));
            }
            // JpDetailBeanに子Unitを登録
            JpSystemDetail.set(UnitClassNM, ctrlChildUnit);
            // 更新したJpHashTabに上書き
            JpDetailBean.setInstance(ctrlSuperUnit, JpSystemDetail);

        }

        // 単一クラスに新たなたクラスを子関係にする。（パブリック）
        public static void setSubUnit(String strSuperUnit, String strSubUnitFile) {
                LogPrint.setLogPrint("jp.brisarex", "strSuperUnit = " + strSuperUnit, LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex", "strSubUnitFile = " + strSubUnitFile, LogPrint.DEBUG);
                // ソースがない場合は何もしない。
                if ("".equals(strSuperUnit) || "".equals(strSubUnitFile)) {
                        // Only empty strings are skipped; a null path still reaches getUnit and
                        // throws at split.
                        return;
                }
                UnitBaseCtrl ctrlSuperUnit = getUnit(strSuperUnit);
                // The sub unit is loaded from the named JAR; if it or the parent cannot be found,
                // nothing is registered and no repaint runs.
                UnitBaseCtrl ctrlSubUnit = jarUnitLoad.getJarUnit(strSubUnitFile);

                // バグ潰し
                LogPrint.setLogPrint("jp.brisarex", "ctrlSuperUnit = " + ctrlSuperUnit, LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex", "ctrlSubUnit = " + ctrlSubUnit, LogPrint.DEBUG);

                if (ctrlSuperUnit != null && ctrlSubUnit != null) {
                        // strSuperUnitの子Unitとして登録する
                        setUnit(ctrlSuperUnit, ctrlSubUnit);
                        JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");
                }
        }

        // strSuperUnitにstrSubUnitを順次設置。
        protected static void setUnit(UnitBaseCtrl ctrlSuperUnit, UnitBaseCtrl ctrlChildUnit, String strUnitName) {
                // 親Unitの獲得
                UnitDetailBean UdbSuperUnit = ctrlSuperUnit.getUnitDetail();
                // Same steps as the two-argument setUnit, except the registry key is strUnitName
                // and the child itself is passed to setInstance before the parent's registry is
                // written back.
                UnitDetailBean UdbSubUnit = ctrlChildUnit.getUnitDetail();
                // 親ユニットのパスを獲得
                String ParentJpPath = UdbSuperUnit.getString("MyJpPath");
                UdbSubUnit.setString("MyJpPath", ParentJpPath + "." + ctrlChildUnit.getUnitName());
                // 親ユニットのパスをParentJpPathとする。
                UdbSubUnit.setString("ParentJpPath", "" + ParentJpPath);
                ctrlChildUnit.setUnitDetail(UdbSubUnit);

                // 大元のJpHashTableを獲得
                JpDetailBean JpSystemDetail = JpDetailBean.getInstance(ctrlSuperUnit);
                UnitDetailBean Udb = ctrlChildUnit.getUnitDetail();
                // ClassLoaderの設定
                if (Udb.get("ClassLoader") == null) {
                        Udb.set("ClassLoader", ctrlSuperUnit.getUnitDetail().get("ClassLoader"));
                }
                // JpDetailBeanに子Unitを登録
                JpSystemDetail.set(strUnitName, ctrlChildUnit);
                // 更新したJpHashTabに上書き
                JpDetailBean.setInstance(ctrlChildUnit);
                JpDetailBean.setInstance(ctrlSuperUnit, JpSystemDetail);

        }

        // strUnitのProxyUnitをstrUnitNameという名前でstrSuperUnitの子として設置する。
        public static void setProxyUnit(
                String strUnit,
                String strUnitName,
            String strSuperUnit){

                // Both the source unit and the new parent must resolve; otherwise only a debug log
                // is written.
                UnitBaseCtrl ctrlUnit = getUnit(strUnit);
                UnitBaseCtrl ctrlSuperUnit = getUnit(strSuperUnit);
                if (ctrlUnit != null && ctrlSuperUnit != null) {
                        // 情報の獲得
                        UnitInformation info = null;
                        if (ctrlUnit instanceof ProxyUnit) {
                                // For a proxy source its stored information text is reused rather
                                // than rebuilt from the proxy object.
                                info = new UnitInformation(((ProxyUnit) ctrlUnit).getUnitInformation()
                                        .getInformation(), true);
                                // The proxy path is where the new proxy lives (parent plus name);
                                // the tree path is the source path, which getProxyCount later
                                // follows back.
                                info.setProxyPath(strSuperUnit + "." + strUnitName);
                                info.setTreePath(strUnit);
                        } else {
                                // For other units the information is built from the unit, then
                                // rebuilt from its text with the true flag, the same form the
                                // proxy branch produces.
                                info = new UnitInformation(ctrlUnit,strUnit,(strSuperUnit + "." + strUnitName));
                                info = new UnitInformation(info.getInformation(), true);
                                info.setProxyPath(strSuperUnit + "." + strUnitName);
                                info.setTreePath(strUnit);
                        }
                    // ProxyUnitの作成
                     ProxyUnit ctrlProxy = new ProxyUnit(info);
                     // strSuperUnitの子Unitとして登録する
                     setUnit(ctrlSuperUnit, ctrlProxy, strUnitName);

                     // ProxyUnitを作成するたびにProxyCountを更新する
                       int intProxyCount = getProxyCount(ctrlUnit);
                        if (intProxyCount == 0) {
                                intProxyCount++;
                        }
                        // The count is written through a command to the path given as strUnit.
                        JpCommandRunning(strUnit + ".setString('ProxyCount','" + intProxyCount + "');");
                        // Gateの一覧を再表示
                    JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");

                } else {
                        LogPrint.setLogPrint("JpCommand :: 解析", "setProxyUnit ユニットがありません ",
                                LogPrint.DEBUG);
                }
        }
        // strUnitのProxyUnitをstrUnitNameという名前でjp直下に設置する。
        public static void setProxyUnit(String strUnit, String strUnitName) {

                // jp.brisarex.jplink.sendUnitで始まる場合はjp.common.jplinkが持つ情報からProxyUnitを作る。
                UnitBaseCtrl ctrlUnit = getUnit(strUnit);

                // indexOf(...) == 0 means strUnit starts with that prefix; this branch reads from
                // jp.brisarex.jplink and uses neither ctrlUnit nor the ProxyCount update.
                if (strUnit.indexOf("jp.brisarex.jplink.sendUnit") == 0) {
                        // jp.brisarex.jplink must be registered, otherwise the next line throws.
                        UnitBaseCtrl ctrlLinkUnit = getUnit("jp.brisarex.jplink");
                        // jp.brisarex.jplinkの中にその情報があるのでそれを獲得するためにUdbも獲得
                        UnitDetailBean myUdb = ctrlLinkUnit.getUnitDetail();
                        // The link id is the last path segment: "jp.brisarex.jplink.sendUnit.abc"
                        // gives "abc".
                        String strLinkId = strUnit.substring(strUnit.lastIndexOf(".")+1);
                        // If nothing of type UnitInformation is stored under
                        // "<id>.UnitInformation", the whole branch does nothing.
                        if (myUdb.get(strLinkId+".UnitInformation") instanceof UnitInformation) {
                                UnitInformation info = (UnitInformation) myUdb.get(strLinkId+".UnitInformation");

                                LogPrint.setLogPrint("LinkProxyUnit  strUnit = " + strUnit, LogPrint.DEBUG);
                                LogPrint.setLogPrint("LinkProxyUnit  strLinkId = " + strLinkId, LogPrint.DEBUG);
                                LogPrint.setLogPrint("LinkProxyUnit  strUnitName = " + strUnitName, LogPrint.DEBUG);

                                                // Only names containing "brisarex" get rewritten
                                                // information. replaceAll takes "jp.brisarex" as a
                                                // regular expression, so its dot matches any
                                                // character. Every match becomes "jp." plus the link
                                                // id, for example "jp.brisarex.navigate" with id "abc"
                                                // turns into "jp.abc.navigate".
                                                if (strUnitName.indexOf("brisarex") >= 0) {
                                // JpLinkのインターフェイスとするため本来のcommonの情報にjp.にIdを挟み込み
                                // 存在するように見せかけた情報を作り出す
                                    String strInformation =
                                        info.getInformation().replaceAll("jp.brisarex", "jp."+strLinkId);
                                                info = new UnitInformation(strInformation);
                                                // The proxy sits directly under jp, so its proxy
                                                // path is "jp." plus the name, and its tree path
                                                // lies below the sendUnit entry, e.g.
                                                // "jp.brisarex.jplink.sendUnit.abc.brisarex".
                                                info.setProxyPath("jp." + strUnitName);
                                                // treePathはnavigator上の位置なので
                                                // common直下のMultiFunctionArea 複層化対応
                                                info.setTreePath(strUnit + ".brisarex");

                                        } else {
                                                // Names without "brisarex" keep the stored
                                                // information text and only get new proxy and tree
                                                // paths, the tree path ending in the given name.
                                                info.setProxyPath("jp." + strUnitName);
                                                info.setTreePath(strUnit + "." + strUnitName);
                                        }
                                        // ProxyUnitの作成
                                ProxyUnit ctrlProxy = new ProxyUnit(info);
                                        UnitDetailBean Udb = ctrlProxy.getUnitDetail();
                                        // The unit name is set before registration; the proxy is
                                        // then registered under strUnitName in the top-level
                                        // registry and passed to setInstance.
                                        Udb.setUnitNM(strUnitName);
                                // jp.commonではなくてjp.以降の情報を大元として持ち直す。
                                JpDetailBean.getInstance().set(strUnitName, ctrlProxy);
                                // MyJpPathも動的に変更
                                JpDetailBean.setInstance(ctrlProxy);
                                JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");
                        }

                } else if (ctrlUnit != null) {
                        // Same as the three-argument setProxyUnit, except the proxy goes into the
                        // top-level registry under strUnitName with proxy path "jp." plus the
                        // name.
                        UnitInformation info = null;

                        if (ctrlUnit instanceof ProxyUnit) {
                                info = new UnitInformation(((ProxyUnit) ctrlUnit).getUnitInformation()
                                        .getInformation(), true);
                                info.setProxyPath("jp." + strUnitName);
                                info.setTreePath(strUnit);
                        } else {
                                info = new UnitInformation(ctrlUnit,strUnit,"jp." + strUnitName);
                                info = new UnitInformation(info.getInformation(), true);
                                info.setProxyPath("jp." + strUnitName);
                                info.setTreePath(strUnit);
                        }
                        // ProxyUnitの作成
                        ProxyUnit ctrlProxy = new ProxyUnit(info);
                        UnitDetailBean Udb = ctrlProxy.getUnitDetail();
                        Udb.setUnitNM(strUnitName);
                        // jp.commonではなくてjp.以降の情報を大元として持ち直す。
                        JpDetailBean.getInstance().set(strUnitName, ctrlProxy);
                        // MyJpPathも動的に変更
                        JpDetailBean.setInstance(ctrlProxy);

                        // ProxyUnitを作成するたびにProxyCountを更新する
                        int intProxyCount = getProxyCount(ctrlUnit);
                        // Same count rule as above: a source with no readable count gets "1".
                        if (intProxyCount == 0) {
                            intProxyCount++;
                        }
                        JpCommandRunning(strUnit + ".setString('ProxyCount','" + intProxyCount + "');");
                        // Gateの一覧を再表示
                         JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");

                } else {
                        LogPrint.setLogPrint("JpCommand :: 解析", "setProxyUnit ユニットがありません ",
                                LogPrint.DEBUG);
                }

        }

        /**
         * Follows a proxy's tree path to the unit it stands for, recursing through chained
         * proxies, and reads ProxyCount there; if that tree path does not resolve, the proxy's own
         * ProxyCount is read instead.
         */
        private static int getProxyCount(UnitBaseCtrl ctrlUnit) {
                int intProxyCount = 0;
                if (ctrlUnit != null) {
                        if (ctrlUnit instanceof ProxyUnit) {
                                // ProxyUnitであるなら引き継いだ奴があるはずなので
                                // そいつからProxyCountを取り出す。
                                ProxyUnit Punit = (ProxyUnit) ctrlUnit;
                                UnitBaseCtrl ctrlBaseUnit = getUnit(Punit.getUnitInformation().getTreePath());
                                if (ctrlBaseUnit != null) {
                                        return getProxyCount(ctrlBaseUnit);
                                }
                        }
                        UnitDetailBean UdbSuper = ctrlUnit.getUnitDetail();
                        // Returns the stored value plus one. A null unit, a missing value or
                        // unparsable text give 0: with "x" the parse throws before the assignment,
                        // so the count stays 0.
                        if (UdbSuper.getString("ProxyCount") != null) {
                                try {
                                        intProxyCount = Integer.valueOf(UdbSuper.getString("ProxyCount"))
                                                .intValue();
                                        intProxyCount++;
                                } catch (NumberFormatException e) {
                                        LogPrint.setLogPrint("JpCommand :: 解析",
                                                "ProxyCount異常 差し替えを行います ", LogPrint.DEBUG);
                                }
                        }
                }
                return intProxyCount;
        }

        // 単一クラスに新たなたフォルダを子関係にする。
        public static void setSubFolderUnit(String strSuperUnit,
            String strSubFolder) {
                LogPrint.setLogPrint("jp.brisarex", "strSuperUnit = " + strSuperUnit,
                        LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex", "strSubFolder = " + strSubFolder,
                        LogPrint.DEBUG);
                // ソースがない場合は何もしない。
                if ("".equals(strSuperUnit) || "".equals(strSubFolder)) {
                        return;
                }

                // Loading from the folder is left entirely to jarUnitLoad; the repaint runs
                // whether or not anything was added.
                jarUnitLoad.setJarFolderSubUnit(strSuperUnit, strSubFolder);
                // Gateの一覧を再表示
                 JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");
        }
        // 新たなクラスを雛型にしてクラスを設定する。
        public static UnitBaseCtrl setUnit(
                String UnitClassNM,
                String strCtrlClass,
                String strSuperUnit) {
                        // Returns null on every path; the created controller can be reached only
                        // through the parent's registry afterwards.
                        LogPrint.setLogPrint("jp.brisarex", "<Unitの名前とパス元にUnitの下に位置づくUnitを設定する。>", LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex", "UnitClassNM = " + UnitClassNM, LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex", "strCtrlClass = " + strCtrlClass, LogPrint.DEBUG);
                LogPrint.setLogPrint("jp.brisarex", "strSuperUnit = " + strSuperUnit, LogPrint.DEBUG);

                UnitBaseCtrl ctrlSuperUnit = getUnit(strSuperUnit);

                if (ctrlSuperUnit != null) {
                        UnitDetailBean Udb = ctrlSuperUnit.getUnitDetail();
                        // The parent must carry a ClassLoader in its detail, which setUnit passes
                        // down to children; without one nothing is created or published.
                        ClassLoader Loader = (ClassLoader) Udb.get("ClassLoader");
                        if (Loader != null) {
                                LogPrint.setLogPrint("jp.brisarex", "Loader ：" + Loader, LogPrint.DEBUG);
                                // The controller class named by strCtrlClass is loaded through the
                                // parent's loader.
                                UnitBaseCtrl getCtrl = getUnit.getCtrlClass(strCtrlClass, Loader);
                                LogPrint.setLogPrint("jp.brisarex", "getCtrl ：" + getCtrl, LogPrint.DEBUG);
                                // If no controller was obtained, the steps after this block still
                                // publish the parent's current child list.
                                if(getCtrl != null)
                                {
                                UnitDetailBean UdbSubUnit = getCtrl.getUnitDetail();
                                   String strMyJpPath=strSuperUnit + "." + UnitClassNM;
                                   // A path containing "jp." loses everything up to its first dot:
                                   // "jp.brisarex.tools" with "x" gives "brisarex.tools.x"; since
                                   // getUnit only resolves paths starting with "jp.", this strips
                                   // that prefix.
                                   if (strMyJpPath.indexOf("jp.")>-1)
                                   {

                                    int intFirstDot = strMyJpPath.indexOf(".");
                                    strMyJpPath = strMyJpPath.substring
                                                (intFirstDot+1, strMyJpPath.length());
                                   }

                            UdbSubUnit.setString("MyJpPath", strMyJpPath);
                                   // Unitのスーパーユニットを設定
                                   String strParentJpPath = "";
                                   // ParentJpPath is everything before the last dot,
                                   // "brisarex.tools" in the example; a path with no dot after
                                   // position 0 keeps an empty parent.
                                   if (strMyJpPath.lastIndexOf(".")>0)
                                   {
                                           strParentJpPath = strMyJpPath.substring(0, strMyJpPath.lastIndexOf("."));
                                   }

                                   UdbSubUnit.setString("ParentJpPath", strParentJpPath);
                                   // Unit名変更
                                   UdbSubUnit.setUnitNM(UnitClassNM);

                                   getCtrl.setUnitDetail(UdbSubUnit);
                                   getCtrl.setUnitName(UnitClassNM);

                          // setUnit then rewrites MyJpPath and ParentJpPath from the parent's own
                          // MyJpPath and registers the controller under UnitClassNM.
                          setUnit(ctrlSuperUnit, getCtrl);
                                }
                                // Unitの構造も表示して置く
                                JpDetailBean JpUnit = JpDetailBean.getInstance(ctrlSuperUnit);
                                 // Lists every child in the parent's registry, in its order, once
                                 // as names and once as name:view-name pairs, using the name where
                                 // no view name exists.
                                 Vector vectmpPlugInName = JpUnit.getVecJpList();
                                 String strUnitList = "";
                                 String strUnitNameList = "";
                                 for (int intCopyPlug = 0; intCopyPlug < vectmpPlugInName.size(); intCopyPlug++) {
                                         String strPlugName = (String) vectmpPlugInName.get(intCopyPlug);
                                         if (intCopyPlug > 0) {
                                                 strUnitList += ",";
                                         }
                                         strUnitList += strPlugName;
                                         // Unit表示名をJpDetailBean をもとに登録して置く
                                         String strUnitName = JpUnit.getUnitViewName(strPlugName);
                                         if (strUnitName == null) {
                                                 strUnitName = strPlugName;
                                         }
                                         if (intCopyPlug > 0) {
                                                 strUnitNameList += ",";
                                         }
                                         strUnitNameList += strPlugName + ":" + strUnitName;
                                 }
                                 // Published as jp.brisarex keys prefixed with the full parent
                                 // path, e.g. "jp.brisarex.tools.UnitList".
                                 String strJpPath = strSuperUnit;
                                 JpCommandRunning("jp.brisarex.setString('" + strJpPath + ".UnitList','" + strUnitList + "');");
                                 JpCommandRunning( "jp.brisarex.setString('" + strJpPath + ".UnitNameList','" + strUnitNameList + "');");
                                 // Gateの一覧を再表示
                                  JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");


                        }
                }
                return null;
        }
        // strTargetUnitクラスをつぶす。
        public static void setUnitKill(String strTargetUnit) {
                // Uses the same walk as getUnit but also keeps the last segment and the registry
                // it was found in, so the removal below takes the entry out of its parent's
                // registry.
                String[] strSuper = strTargetUnit.split("[.]");
                UnitBaseCtrl ctrlUnit = null;
                JpDetailBean JpSystemDetail = null;
                String strUnitName = "";
                if (strSuper.length > 1 && strSuper[0].equals("jp")) {
                        for (int intCount = 0; intCount < strSuper.length; intCount++) {
                                if (intCount == 1) {
                                        JpSystemDetail = JpDetailBean.getInstance();
                                        ctrlUnit = (UnitBaseCtrl) JpSystemDetail.get(strSuper[intCount]);
                                        strUnitName = strSuper[intCount];
                                }
                                if (intCount > 1) {
                                        JpSystemDetail = JpDetailBean.getInstance(ctrlUnit);

                                        if (JpSystemDetail != null) {
                                                ctrlUnit = (UnitBaseCtrl) JpSystemDetail.get(strSuper[intCount]);
                                                strUnitName = strSuper[intCount];

                                        } else {
                                                LogPrint.setLogPrint("jp.brisarex", "Unit多層化エラー ："
                                                        +"SurperUnit未定義 ",    "E");
                                                // 子を持たないユニットより下のパスは消さない
                                                ctrlUnit = null;
                                        }
                                }
                        }
                }
                // Unresolved or non-"jp" paths do nothing. The entry is removed from the parent
                // first, then the unit's subtree is torn down.
                if (ctrlUnit != null) {
                        // JpSystemDetail.記録から位置情報を抹殺する。
                        JpSystemDetail.remove(strUnitName);
                    setUnitKill(ctrlUnit);
                    // Gateの一覧を再表示
                 JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");
                }
        }
    // ubcUnitの配下をつぶす。
    private static void setUnitKill(UnitBaseCtrl ubcUnit) {
            // Unitをつぶす前にユニットの情報をJpDetailBeanから獲得
            JpDetailBean JpSystemDetail = null;
        UnitBaseCtrl ctrlChild = null;

        // Post-order teardown: each child found by index in the unit's registry is torn down
        // before the unit itself goes to setRemoveInstance; a unit without a registry is not
        // passed to setRemoveInstance.
        JpSystemDetail = JpDetailBean.getInstance(ubcUnit);
        if (JpSystemDetail != null) {
            for (int intCount = 0; intCount < JpSystemDetail.size(); intCount++) {

                ctrlChild = null;
                    ctrlChild = (UnitBaseCtrl)JpSystemDetail.get(intCount);

                // Null entries are skipped.
                if (ctrlChild != null ){
                        // 巡回先へ
                    setUnitKill(ctrlChild);
                }
            }
        JpDetailBean.setRemoveInstance(ubcUnit);
        }
    }

        // Version情報を表示する
        public static void viewVersion(String strUnitPath) {

                // thisUdb must have been set by the constructor; the version read there is UnitVer
                // unless something has changed it.
                String strJpversion = "Build on jp tecnology ver " +  thisUdb.getString("version");

                UnitBaseCtrl udbMy = getUnit(strUnitPath);
                // An unresolved path shows no dialog; missing detail fields show as empty text.
                if(udbMy != null)
                {
                        // Udbの獲得
                        UnitDetailBean myUdb = udbMy.getUnitDetail();
                        String strUnitName = "";
                        String strVersion = "";
                        String strCreator = "";
                        String getSince = "";

                        if (myUdb.getString("UnitName") != null) {
                         strUnitName = myUdb.getString("UnitName");
                        }
                        if (myUdb.getString("version") != null) {
                         strVersion = myUdb.getString("version");
                        }
                        if (myUdb.getString("creator") != null) {
                         strCreator = myUdb.getString("creator");
                        }
                        if (myUdb.getString("since") != null) {
                         getSince = myUdb.getString("since");
                        }

                        Object[] msg = {
                             strUnitName + "  ver　" + strVersion,
                                "Creator ：" + strCreator,
                                "Since " + getSince,
                                strJpversion};

                    // showConfirmDialog blocks the calling thread until the user closes it; with a
                    // null parent Swing uses a default frame.
                    JOptionPane.showConfirmDialog(null,msg , "詳細情報", JOptionPane.DEFAULT_OPTION);

        }
        }

        public static void mkdir(String strDir){

                // Both file helpers only forward their arguments to Util.
                Util.mkdir(strDir);

        }

        public static void cp(String strFileA,String strFileB){

                Util.cp(strFileA,strFileB);
        }




}
