/*
 * The main Swing window of the tool: a menu bar, a tree of units, a two-column property table, a
 * styled message pane and a script input field. User actions are mostly turned into script command
 * strings and handed to NaviGate.JpCommandRunning, while the static methods setTxtArea,
 * setRootNode and setUnitTreeNode, and the instance method setInfomation, fill the views back in.
 * The tree model, its root, the log-level check boxes and the text pane are static, so the static
 * methods reach the single frame's widgets without a reference to it. Those widgets are created in
 * the constructor, so the static getters and setTxtArea depend on the frame having been built
 * first.
 */
package jp.brisarex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * なびゲートメインフレーム
 */
public class NaviGateFrame extends JFrame 
							implements TreeSelectionListener, WindowListener
														,ActionListener
														,DropTargetListener
														{
	private static JPanel 	content;					//内容Panel
	private static JTextField txtJpScript;						//ＪＰ実行文字入力欄
	private static JButton btnPrint;						//実行ボタン
	private static JTextPane txtArea;						//メッセージエリア
	private final JTable tblUnit = new JTable();				//プロパティエリア
	private static JTree treeUnit;
	private static JMenuItem itmJarLoad;
	private static JMenuItem ChildRead;
	private static JMenuItem ChildFolder;
	


	/**
	 * Stays null until the constructor runs, so getAnonymousState and setAnonymousState need a
	 * constructed frame.
	 */
	private static JCheckBoxMenuItem chkAnonymous = null;

	public void dragEnter(DropTargetDragEvent dtde) {
		// Any dragged content is accepted here; whether it is a file list is only checked in drop.
		dtde.acceptDrag(DnDConstants.ACTION_COPY);
	}
	public void dragExit(DropTargetEvent dte) {}
	public void dragOver(DropTargetDragEvent dtde) {}

	public void drop(DropTargetDropEvent dtde) { // ドロップした時の処理
		try {
			Transferable tr = dtde.getTransferable();
			// Only a list of files is handled; text or other flavors fall to the rejectDrop
			// branch.
			if(tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {

				//copy or move の動作を設定
				dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);

				// ドロップされたファイルをリストに保存
				List myList =(List)tr.getTransferData(DataFlavor.javaFileListFlavor);
				//要素が1つの場合のみJarファイルとして読み込む
				if (myList.size() == 1) {
					// Exactly one dropped file is taken as the jar. The path goes to
					// common.setJarFile directly, not through a script command, and the tree is
					// then refreshed by a script command.
					File myFile = (File) myList.get(0);
					common.setJarFile(myFile.getPath());
					NaviGate.JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");
					dtde.getDropTargetContext().dropComplete(true);

				}else {
					// Zero or several dropped files are not loaded; the drop is reported as failed
					// after it was accepted.
					LogPrint.setLogPrint("エレメント不一致　",LogPrint.ERR);
					dtde.getDropTargetContext().dropComplete(false);
				}
			} else {
				LogPrint.setLogPrint("ドロップ動作をはねつける　",LogPrint.ERR);
				// The data is not a file list, so the drop is refused before being accepted.
				dtde.rejectDrop();
			}
		} catch(IOException ioe) {
			// acceptDrop has already run here, so the drop is completed as failed, not rejected
			LogPrint.setLogPrint("IOException　",LogPrint.ERR);        
			dtde.dropComplete(false);
		} catch(UnsupportedFlavorException ufe) {
			LogPrint.setLogPrint("UnsupportedFlavorException　",LogPrint.ERR);  
			dtde.dropComplete(false);
		}
	}

	public void dropActionChanged(DropTargetDragEvent dtde) {}
	
	/**
	 * Appends one line, "[type]message", to the message pane when the menu check box for that type
	 * is on. Types other than "D", "I", "E", "F" and "W" are never shown, and nothing happens
	 * before the frame has created txtArea.
	 */
	public static void setTxtArea(String strAppend, String strType) {

		boolean blnLog = false;

		if (txtArea != null ) {
			// For example, type "D" is shown only while the Debug check box is ticked, which is
			// off by default.
			if (("D".equals(strType) && getCheckDebugState()) 
					|| ("I".equals(strType) && getCheckInfoState())  
					|| ("E".equals(strType) && getCheckErrorState())
					|| ("F".equals(strType) && getCheckFatalState()) 
					|| ("W".equals(strType) && getCheckWarnState())) {
						blnLog = true;
					}
			
			if (blnLog) {
				// The insertion is queued on the event dispatch thread, so this method may be
				// called from any thread. The check box states are read again when the task runs.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						//イベント・ディスパッチ・スレッドでテキストエリアがアクセスされる。	

						SimpleAttributeSet sasType = new SimpleAttributeSet();
						SimpleAttributeSet sasText = new SimpleAttributeSet();
						StyleConstants.setBold(sasType,true);
						StyleConstants.setFontFamily(sasType,"Monospaced");

						//DEBUG情報の場合 
						if ("D".equals(strType) && NaviGateFrame.getCheckDebugState()) {
							StyleConstants.setForeground(sasType,Color.GRAY);//文字色を設定
							StyleConstants.setForeground(sasText,Color.GRAY);//文字色を設定
							//INFO情報の場合 
						} else if ("I".equals(strType) && NaviGateFrame.getCheckInfoState()) {
							StyleConstants.setForeground(sasType,Color.BLUE);//文字色を設定
							//ERROR情報の場合
						} else if ("E".equals(strType) && NaviGateFrame.getCheckErrorState()) {
							StyleConstants.setForeground(sasType,Color.RED);//文字色を設定
							StyleConstants.setBold(sasText,true);
							//FATAL情報の場合
						} else if ("F".equals(strType) && NaviGateFrame.getCheckFatalState()) {
							StyleConstants.setForeground(sasType,Color.RED);//文字色を設定
							StyleConstants.setForeground(sasText,Color.RED);
							StyleConstants.setBold(sasText,true);
							//WARN情報の場合
						} else if ("W".equals(strType) && NaviGateFrame.getCheckWarnState()) {
							StyleConstants.setForeground(sasType,Color.MAGENTA);
						}

						try {
							Document doc = txtArea.getDocument();
							//Documentの末尾に追加		
							doc.insertString(doc.getLength(), new StringBuffer("[").append(strType).append("]").toString(), sasType);
							// String.valueOf turns a null message into the text "null" instead of
							// failing.
							doc.insertString(doc.getLength(), new StringBuffer(String.valueOf(strAppend)).append("\n").toString(), sasText);
							//カレット位置設定
							txtArea.setCaretPosition(doc.getLength());
						} catch (BadLocationException ex) {
							//引数が矛盾する時
						} 
					}
				});
			}

		}
	}
	
	//ログデバッグ情報
	private static JCheckBoxMenuItem CheckDebug = null;
	/**
	 * Reads the live tick state of the menu item; before the constructor has run the field is null
	 * and the call throws.
	 */
	public static boolean getCheckDebugState() {
		return CheckDebug.getState();
	}

	//ログ出力情報
	private static JCheckBoxMenuItem CheckInfo = null;
	public static boolean getCheckInfoState() {
		return CheckInfo.getState();
	}

	//ログエラー情報
	private static JCheckBoxMenuItem CheckError = null;
	public static boolean getCheckErrorState() {
		return CheckError.getState();
	}

	//ログ致命的エラー情報
	private static JCheckBoxMenuItem CheckFatal = null;
	public static boolean getCheckFatalState() {
		return CheckFatal.getState();
	}

	private static JCheckBoxMenuItem CheckWarn = null;
	public static boolean getCheckWarnState() {
		return CheckWarn.getState();
	}

	public void valueChanged (TreeSelectionEvent e) {

		// The lead path is null when the selection is cleared, and then nothing is shown.
		TreePath path = e.getNewLeadSelectionPath();
		if (path == null) {
			return;
		}

		// TreePath.toString gives "[jp, a, b]"; commas become dots and all spaces go, giving
		// "[jp.a.b]". Spaces or commas inside a node name are changed the same way.
		String strTreePath = path.toString();
		strTreePath = strTreePath.replaceAll(",", ".");
		strTreePath = strTreePath.replaceAll(" ", "");
		//Ｒｏｏｔのみの場合は無視する
		if (strTreePath.length() > 2) {
			// The surrounding brackets are cut off, so "[jp.a.b]" becomes "jp.a.b", the dotted
			// path used by setUnitView.
			strTreePath = strTreePath.substring(1, strTreePath.length() - 1);
			this.setUnitView(strTreePath);
		}	

	}

	/**
	 * The last path passed to setUnitView, empty until a node has been selected.
	 */
	private String strViewTreePath = "";

	//
	//	ツリーメニュー画面更新
	//
	public void setUnitViewUpdate() {

		// Re-runs the last query so the property table is refreshed for the same node.
		this.setUnitView(strViewTreePath);

	}

	//
	//	ツリーメニュー画面選択
	//
	public void setUnitView(String strTreePath){
		// The path is kept so setUnitViewUpdate can re-issue the same query. For "jp.a" the
		// command is jp.brisarex.setInformarionData('jp.a','jp.brisarex.navigate','UnitInfomation');
		strViewTreePath = strTreePath;
		String jpWord = new StringBuffer("jp.brisarex.setInformarionData('")
		.append(strTreePath)
		.append("'").append(",'jp.brisarex.navigate'")
		.append(",'UnitInfomation'").append(");").toString();

		NaviGate.JpCommandRunning(jpWord);
	
	}

	/**
	 * Rebuilds the property table from scratch: a new model with the two header names from rowData
	 * and no rows, then one row per entry parsed from the information string.
	 */
	public void setInfomation(String strInformation) {
		//表組のリセット
		DefaultTableModel model = new DefaultTableModel(rowData,0);
		//列見出しと列数の設定
		model.setColumnCount(2);
		// Replacing the model drops every row of the previous unit before the new ones are added.
		tblUnit.setModel(model);

		UnitInformation infoUnit = new UnitInformation(strInformation);

		for (int i = 0; i < infoUnit.size(); i++) {
			//表組への追加
			showProperty(infoUnit.setViewWord(infoUnit.getType(i)), infoUnit
					.getValue(i));
		}
	}

	//私の場所
	public static String strMyJpPath;
	public static void setMyJpPath(String tmpMyJpPath) {

		// Shared static value; the version menu action builds its path from NaviGate.getString
		// instead of this field.
		NaviGateFrame.strMyJpPath = tmpMyJpPath;
	}

	//汎用情報メッセージダイアログの呼び出し
	public void setShowInformationMsgDialog(String strMsg) {
		// The modal dialog blocks until closed, and the frame is repainted afterwards.
		JOptionPane.showMessageDialog(this, new JLabel(strMsg), "Information",
		JOptionPane.INFORMATION_MESSAGE);

		repaint();
	}

	//汎用警告メッセージダイアログの呼び出し
	public void setShowWarningMsgDialog(String strMsg) {
		JOptionPane.showMessageDialog(this, new JLabel(strMsg), "Warning",
		JOptionPane.WARNING_MESSAGE);

		repaint();
	}

	//汎用エラーメッセージダイアログの呼び出し
	public void setShowErrorMsgDialog(String strMsg) {
		JOptionPane.showMessageDialog(this, new JLabel(strMsg), "Error",
		JOptionPane.ERROR_MESSAGE);

		repaint();
	}

	//JP内部ツリー生成のためのRootアクセス
	private static DefaultMutableTreeNode root = null;
	/**
	 * Created on first call. The static initializer of treeModel calls this method, so root is
	 * already set once the class is loaded.
	 */
	public static DefaultMutableTreeNode getJpRoot() {
		if (root == null) {
			root = new DefaultMutableTreeNode("jp");
		}
		return root;
	}
	
	public static void setRootNode(Vector vecNode) {
		// The whole tree below "jp" is rebuilt, so units no longer in the vector disappear.
		root.removeAllChildren();
		for (int i=0; i<vecNode.size(); i++) {
			String strUnit = (String)vecNode.get(i);
			setRootNode(strUnit);
		}
		// Only this overload tells the tree view to redraw. Adding nodes through
		// setRootNode(String) alone leaves the view unchanged until a reload.
		treeModel.reload(root);
	}
	public static void setRootNode(String strNode) {
		
		DefaultMutableTreeNode nodeSwing = new DefaultMutableTreeNode(strNode);
		String strNodePath = "jp." + strNode;
		// The node is attached before its children are built; for "a" the lookup key becomes
		// "jp.a".
		root.add(nodeSwing);
		
		setUnitTreeNode(strNodePath, nodeSwing);	
	}
	
	
	public static void setUnitTreeNode(String strKey, DefaultMutableTreeNode objNode) {
		
		// Recursion stops at any key for which common.getUnit returns null; such a node stays a
		// leaf.
		UnitBaseCtrl Ubc = common.getUnit(strKey);
		if (Ubc == null) {
			return;
		}
		JpDetailBean JpUnit = JpDetailBean.getInstance(Ubc);
		if (JpUnit != null) {
			// Each child unit name extends the key, so "jp.a" with child "b" is looked up as
			// "jp.a.b" and the tree grows depth-first.
			for (int i=0; i<JpUnit.size(); i++) {
				String strUnitName = JpUnit.getUnitName(i);
				DefaultMutableTreeNode nodeSwing = new DefaultMutableTreeNode(strUnitName);
				objNode.add(nodeSwing);
				String strJpPath = strKey + "." + strUnitName;
				setUnitTreeNode(strJpPath, nodeSwing);
			}
		}
		
	}

	//プロパティ表示テーブルへの追加
	protected void showProperty(String propName, String propValue) {
		// Assumes the model is a DefaultTableModel, which setInfomation and the constructor always
		// install.
		DefaultTableModel model = (DefaultTableModel)tblUnit.getModel();
		int row = model.getRowCount();
		// The row count grows by one and both cells of the new last row are filled.
		model.setRowCount(row + 1);
		tblUnit.setValueAt(propName, row, 0);
		tblUnit.setValueAt(propValue, row, 1);
	}

	//Jpツリー表示モデル
	private static DefaultTreeModel  treeModel = new DefaultTreeModel(NaviGateFrame.getJpRoot());
	
	// メニューバー
	private static JMenuBar		mbMain;
	private static JMenuItem		close;
	private static JMenuItem		version;
	private static JMenuItem		SystemClose;
	private static JMenuItem		folderRead;
	private static JMenuItem		linkCommand;
	private static JMenuItem		linkOpen;
	private static JMenuItem		linkRemove;
	private static JMenuItem		linkSetting;
	/**
	 * Header names shared by the constructor and setInfomation; they are filled in only by the
	 * constructor.
	 */
	private static Object[] rowData = new Object[2];

	//
	// コンストラクタ
	//
	public NaviGateFrame() {
		super("なびGate");
		setSize(640, 480);
		setLocationRelativeTo(null);


		//(タイトル部品)情報
		rowData[0] = "項目種別";
		rowData[1] = "情報";
		// A model with these two column headers and no rows.
		DefaultTableModel model = new DefaultTableModel(rowData,0);
		tblUnit.setModel(model);

		//
		//	パネル生成
		//
		content	= new JPanel();
		content.setLayout(new BorderLayout());

		JPanel pnlNorth = new JPanel();
		pnlNorth.setLayout(new BorderLayout());
		//
		// メニュー生成
		//

		mbMain = new JMenuBar();

		//jngGateメニュー追加
		JMenu JNgMenu = new JMenu("全般");

		close = new JMenuItem("終了");
		// Ctrl+Q triggers the same quit handling as choosing the item.
		close.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
		close.addActionListener(this);



		version = new JMenuItem("ヴァージョン");
		version.addActionListener(this);
		


		//debug引数
		CheckDebug = new JCheckBoxMenuItem("Debugをログ出力する");
		// Debug lines are hidden by default; the other four log levels start ticked.
		CheckDebug.setState(false);
		JNgMenu.add(CheckDebug);

		//info引数
		CheckInfo = new JCheckBoxMenuItem("Infoをログ出力する");
		CheckInfo.setState(true);
		JNgMenu.add(CheckInfo);

		//warn引数
		CheckWarn = new JCheckBoxMenuItem("Warnをログ出力する");
		CheckWarn.setState(true);
		JNgMenu.add(CheckWarn);

		//error引数
		CheckError = new JCheckBoxMenuItem("Errorをログ出力する");
		CheckError.setState(true);
		JNgMenu.add(CheckError);

		//fatal引数
		CheckFatal = new JCheckBoxMenuItem("Fatalをログ出力する");
		CheckFatal.setState(true);
		JNgMenu.add(CheckFatal);

		JNgMenu.addSeparator();
		
		JNgMenu.add(version);
		JNgMenu.addSeparator();
		JNgMenu.add(close);
		JNgMenu.addSeparator();
		
		
		JMenu SystemMenu = new JMenu("JpSystem");
		SystemClose = new JMenuItem("封殺（強制終了）");
		SystemClose.addActionListener(this);
		SystemMenu.add(SystemClose);
		JNgMenu.add(SystemMenu);

		mbMain.add(JNgMenu);
		
		//JpCommandメニュー追加
		JMenu JpCommodNgMenu = new JMenu("コマンド");
		
		
		folderRead= new JMenuItem("フォルダ内のUnitをセットで読み込む");
		folderRead.addActionListener(this);
		JpCommodNgMenu.add(folderRead);
		
		

		itmJarLoad = new JMenuItem("JarのUnitを取り込む");
		itmJarLoad.addActionListener(this);
		JpCommodNgMenu.add(itmJarLoad);
		
		ChildRead= new JMenuItem("JarのUnitを下層に取り込む");
		ChildRead.addActionListener(this);
		JpCommodNgMenu.add(ChildRead);

		ChildFolder = new JMenuItem("フォルダ内部のUnitを下層に取り込む");
		ChildFolder.addActionListener(this);
		JpCommodNgMenu.add(ChildFolder);
		
		JpCommodNgMenu.addSeparator();

		linkOpen = new JMenuItem("JpLinkの作成");
		linkOpen.addActionListener(this);
		JpCommodNgMenu.add(linkOpen);

		linkCommand = new JMenuItem("Link先へコマンド送付");
		linkCommand.addActionListener(this);
		JpCommodNgMenu.add(linkCommand);

		linkRemove = new JMenuItem("JpLinkの開放");
		linkRemove.addActionListener(this);
		JpCommodNgMenu.add(linkRemove);

		JpCommodNgMenu.addSeparator();

		linkSetting = new JMenuItem("JpLinkのアカウントの設定");
		linkSetting.addActionListener(this);
		JpCommodNgMenu.add(linkSetting);
		
		chkAnonymous = new JCheckBoxMenuItem("JpLinkのAnonymousでの接続を有効にする。");
		chkAnonymous.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
		chkAnonymous.addActionListener(this);
		// The tick mark starts from the current jplink setting, so the menu reflects it when the
		// window opens.
		chkAnonymous.setSelected(jplink.getAnonymous());
		JpCommodNgMenu.add(chkAnonymous);
	
		
		mbMain.add(JpCommodNgMenu);
		
		
		pnlNorth.add("North", mbMain);

		//
	    // サブワークスペース
		//
		JPanel pnlWest = new JPanel();
		pnlWest.setLayout(new BorderLayout());

		//Jpユニットツリーモデルの生成
		treeUnit = new JTree(treeModel);
		// Selecting a node calls valueChanged, which shows that unit's properties.
		treeUnit.addTreeSelectionListener(this);
		treeUnit.setRootVisible(true);
		
		//ドロップ部品追加
		new DropTarget(treeUnit ,this);
		
		JScrollPane scrPane = new JScrollPane();
		scrPane.getViewport().setView(treeUnit);
		scrPane.setPreferredSize(new Dimension(200, 150));

		JLabel lblUnit = new JLabel("JpUnit");
		JPanel pnlWestSouth = new JPanel();
		pnlWestSouth.setLayout(new BorderLayout());
		pnlWestSouth.add("Center", lblUnit);
		pnlWestSouth.add("South", scrPane);
		pnlWest.add("North", pnlWestSouth);

		JPanel pnlWestTable = new JPanel();
		pnlWestTable.setLayout(new BorderLayout());
		pnlWestTable.setSize(10,10);
		


		JLabel lblMethod = new JLabel("メソッド");
		pnlWestTable.add("North", lblMethod);


		//ドロップ部品追加
		new DropTarget(tblUnit ,this);
		
		//Jpユニットデータテーブルモデルの生成
		JScrollPane paneTable = new JScrollPane(tblUnit);
		paneTable.setPreferredSize(new Dimension(300, 200));
		pnlWestTable.add("Center", paneTable);
		
		pnlWest.add("Center", pnlWestTable);
		//
			//Jpメッセージエリア追加
			//
		content.add("North", pnlNorth);
		// Assigned after all check boxes exist, so once setTxtArea sees a non-null txtArea, its
		// getter calls have boxes to read.
		txtArea = new JTextPane();
		
		//ドロップ部品追加
		new DropTarget(txtArea ,this);
		
		
		JScrollPane scrollPane = new JScrollPane(txtArea);
		// The tree and table panel sits on the left, 200 pixels wide at first, and the message
		// pane fills the right side.
		JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, pnlWest, scrollPane);
		split.setDividerLocation(200);
		split.setOneTouchExpandable(true);


		content.add("Center", split);


		//
		// サウスパネル
		//
		JPanel pnlSouth = new JPanel();
		pnlSouth.setLayout(new BorderLayout());
		
		// JPコマンド表示
		txtJpScript = new JTextField();
		// Pressing Enter in the field runs the same path in actionPerformed as the Execute button.
		txtJpScript.addActionListener(this);
		
		//ドロップ部品追加
		new DropTarget(txtJpScript ,this);
		
		
		JLabel lblJpScript = new JLabel("JpScript:");
		pnlSouth.add("West", lblJpScript);
		pnlSouth.add("Center", txtJpScript);

		btnPrint = new JButton("実行");
		btnPrint.addActionListener(this);
		
		pnlSouth.add("East", btnPrint);


		content.add("South", pnlSouth);
		//
		// フレームの追加
		//
	    getContentPane().add("Center", content);
		// Closing the window goes to windowClosing, which hides it and calls NaviGate.Close.
		addWindowListener(this);

		// ドロップ部品追加
		new DropTarget(this ,this);
		

	}

	public static boolean getAnonymousState() {
		// Reads the tick mark of the Anonymous menu item; the frame must have been constructed.
		return chkAnonymous.getState();
	}
	
	public static void setAnonymousState(boolean blnAnonymous) {
		// setState changes only the tick mark and fires no action event, so actionPerformed does
		// not send a setAnonymous command for it.
		chkAnonymous.setState(blnAnonymous);
	}
	
    //
    // イベントを処理する
    //
    public void actionPerformed(ActionEvent evt) {
	    // The button and Enter in the field share this branch; the text is sent as typed, except
	    // for a leading "@".
	    if ((btnPrint == evt.getSource()) || (txtJpScript == evt.getSource())) {
			String jpWord = txtJpScript.getText(); 
			
			//jp右側参照記述の書き換えを行う
			if (jpWord.indexOf("@") == 0) {
				//別の処理に飛ばす
				jpWord = jpWord.substring(1, jpWord.length());
				// For example, "@jp.a;" becomes "jp.a", then
				// "jp.brisarex.navigate.checkJpPath(jp.a);". Every semicolon in the rest is
				// removed, not only a trailing one.
				jpWord = new StringBuffer("jp.brisarex.navigate.checkJpPath(")
									.append(jpWord.replaceAll(";", "")).append(");").toString();
			

				//jp実行文表示
				setTxtArea(new StringBuffer("UnitData:").append(jpWord).toString(), "I");
			    NaviGate.JpCommandRunning(jpWord);
			
			} else {
				//通常のＪＰコマンド文処理
				setTxtArea( "JpScriptExec:" + jpWord, "I");
				NaviGate.JpCommandRunning(jpWord);
			}    	
	    } else if (chkAnonymous == evt.getSource()){
			// [JPJpLinkセッティング]
	    	String jpLinkSetting = new StringBuffer("jp.brisarex.jplink.setAnonymous(")
	    										.append(NaviGateFrame.getAnonymousState())
	    										.append(");").toString();
	
			// The box has already toggled when this runs, so the new state is sent, as in
			// "jp.brisarex.jplink.setAnonymous(true);".
			NaviGate.JpCommandRunning(jpLinkSetting);   		
		} else if(evt.getSource() == close) {

			// Same order as windowClosing: the frame is hidden first, then NaviGate.Close is
			// called.
			this.setVisible(false);
			NaviGate.Close();
    	} else if(evt.getSource() == SystemClose) {
			NaviGate.JpCommandRunning("jp.brisarex.forceout();");
    	} else if (evt.getSource() == folderRead) {
			//フォルダ読み込み
        	dlgPulgin dialog = new dlgPulgin(this);
	        //画面中央に置く
	        dialog.setLocationRelativeTo(null);

	        //ダイアログを表示
	        dialog.setVisible(true);
			
    	} else if (evt.getSource() == ChildRead) {
    		//Jarの下層読み込み
    		JpDetailBean JpUnit = JpDetailBean.getInstance();
    		
    		// The unit list from JpDetailBean is passed to the dialog so a parent for the load can
    		// be picked.
    		Vector vecList = JpUnit.getVecJpList();
    		
        	dlgChildUnit dialog = new dlgChildUnit(this, vecList);
	        //画面中央に置く
	        dialog.setLocationRelativeTo(null);

	        //ダイアログを表示
	        dialog.setVisible(true);
    		
    	} else if (evt.getSource() == ChildFolder) {
    		
    		//フォルダ内Unitの下層読み込み
    		JpDetailBean JpUnit = JpDetailBean.getInstance();
    		Vector vecList = JpUnit.getVecJpList();
    		
        	dlgChildFolderUnit dialog = new dlgChildFolderUnit(this, vecList);
	        //画面中央に置く
	        dialog.setLocationRelativeTo(null);

	        //ダイアログを表示
	        dialog.setVisible(true);
    	
	    } else if (itmJarLoad == evt.getSource()) {
	    		    	
	    	try {
	    		// ファイルの選択
		        JFileChooser chooser = new JFileChooser( System.getProperty( "user.dir" ) );
		    	//ウィンドウのタイトル
		        chooser.setDialogTitle( "ファイル読み込み" );
		        //フィルターの適用
		        chooser.addChoosableFileFilter( new JarFilter( ) );
		        //ファイルが選択されたかどうかを判定
		        int loadACcept = chooser.showOpenDialog( this );
		        //選択された
		        if ( loadACcept == JFileChooser.APPROVE_OPTION ) {
					// Only the approve branch loads anything; cancel and error are logged at debug
					// level.
					LogPrint.setLogPrint("ファイル展開要求承諾",LogPrint.DEBUG);
		    	
					// The selected file's path goes to common.setJarFile directly, as in a drop, not
					// through a script command. Once the jar is set, the tree is redrawn by a command.
					common.setJarFile(chooser.getSelectedFile().getPath());
					NaviGate.JpCommandRunning("jp.brisarex.navigate.setTreeRepaint();");
		        //選択されなかったとき
				} else if(loadACcept == JFileChooser.CANCEL_OPTION) {
					LogPrint.setLogPrint("ファイル展開取消承諾",LogPrint.DEBUG);
				//何かエラー
		       	} else if(loadACcept == JFileChooser.ERROR_OPTION) {
					LogPrint.setLogPrint("ファイル展開拒否承諾",LogPrint.DEBUG);
		        //想定外のリターン値
		       	} else {
				   // showOpenDialog is expected to return one of the three constants above; any
				   // other value is logged as an error.
				   LogPrint.setLogPrint("想定外の返答が帰ってきました:loadACcept = [" + loadACcept + "]", "E");
		        }

	    	} catch (Exception e) {
	        	//致命的なエラーとしてログ出力する
	    		LogPrint.setLogPrint("Unit展開時に致命的なエラーが発生しました。処理は中断しませんが、他のテキストツール等で速やかにデータを保存なされることを勧告します", "E");
            }
	    } else if (linkCommand == evt.getSource()) {    	
    		// The jplink entries are copied one by one into a new Vector, which is given to the
    		// dialog.
    		Vector vecLink = new Vector();
    		for (int i=0; i<jplink.size(); i++) {
    			vecLink.add(jplink.get(i));
			}
    		
        	dlgLinkCommond dialog = new dlgLinkCommond(this, vecLink);
	        //画面中央に置く
	        dialog.setLocationRelativeTo(null);

	        //ダイアログを表示
	        dialog.setVisible(true);
    	
	    } else if (linkRemove == evt.getSource()) { 
    		Vector vecLink = new Vector();
    		for (int i=0; i<jplink.size(); i++) {
    			vecLink.add(jplink.get(i));
			}
    		
    		
        	dlgLinkRemove dialog = new dlgLinkRemove(this, vecLink);
	        //画面中央に置く
	        dialog.setLocationRelativeTo(null);

	        //ダイアログを表示
	        dialog.setVisible(true);
    	
	    } else if (linkSetting == evt.getSource()) { 
			// [JPJpLinkセッティング]
        	dlgAccess dialog = new dlgAccess(this);
	        //画面中央に置く
	        dialog.setLocationRelativeTo(null);

	        //ダイアログを表示
	        dialog.setVisible(true);
		
	    } else if (linkOpen == evt.getSource()) { 
			// [JpLinkの作成]
        	dlgLinkOpen dialog = new dlgLinkOpen(this);
	        //画面中央に置く
	        dialog.setLocationRelativeTo(null);

	        //ダイアログを表示
	        dialog.setVisible(true);
		
    	} else if (version == evt.getSource()) {
    		// The version command gets a "jp."-prefixed path, such as "jp.x" for a MyJpPath value
    		// of "x", quoted inside the command.
    		String strMyJpPath = "jp." + NaviGate.getString("MyJpPath");
    		
    		NaviGate.JpCommandRunning("jp.brisarex.viewVersion('"
    		                            	+ strMyJpPath
    		                            	+ "');");
    	}
    }

    //
    // イベントを処理する
    //    
    public void windowClosing(WindowEvent e) {
	    //
	    // Close window
	    //
		setVisible(false);
		// Closing from the title bar ends the same way as the quit menu item.
		NaviGate.Close();
    }

    public void windowOpened(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    public void windowActivated(WindowEvent e) {}
    public void windowDeactivated(WindowEvent e) {}

}
