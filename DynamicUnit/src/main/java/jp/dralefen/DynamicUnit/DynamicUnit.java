/*
 * Opens the DynamicFrame window, one at a time, and lets the user pick a script file to run in a
 * DynamicJava interpreter. doAction sets the static blnBoot lock before building the frame, and
 * DynamicFrame.windowClosing clears it. While the lock is set, further doAction calls return at
 * once. The frame's button calls show, which binds a SampleFrame as the script variable frame,
 * interprets the chosen file and then displays that frame.
 */
package jp.dralefen.DynamicUnit;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

import jp.brisarex.UnitBaseCtrl;
import jp.brisarex.UnitDetailBean;

import koala.dynamicjava.interpreter.Interpreter;
import koala.dynamicjava.interpreter.TreeInterpreter;
import koala.dynamicjava.parser.wrapper.JavaCCParserFactory;

public class DynamicUnit extends UnitBaseCtrl{

	//--------------------------------------------------------------------------------
	//自分自身のプロパティ（データBean）
	//
	private static UnitDetailBean myUdb;

	//--------------------------------------------------------------------------------
	// static private変数定義
	//
	protected static boolean blnBoot = false;

	public DynamicUnit(){

		//自分自身のプロパティ（データBean）の保持。以降doAction等でこの管理領域をつねにアクセスできる。
		this.myUdb = this.getUnitDetail();

		//Unit名をセット
		this.myUdb.setString("UnitName", "DynamicUnit[DynamicJava対応]");

		//制御計画書に記載がない場合以外はウォッチ機能（監視機能）をつける
		this.myUdb.setboolean("TestData"+ ".UnitInterfaceListener", true);

	}

	public void doAction(){

		//unitが複数から起動された場合、そのまま処理を続けるとファイル交錯やリソースの競合によって不正データ・監視不能に陥る等
		//ユニット内部処理リソースのロック
		if(blnBoot) {
			return ;
		}
		//ウィンドウイベントブロック ロック
		blnBoot = true;

		//定義したアプリをメインメソッド実行。
		DynamicFrame DFrame = new DynamicFrame();
		DFrame.main();

	}

	//--------------------------------------------------------------------------------
	//リスナー系
	//

	//他ユニットから更新がされた場合のイベント
	public void UnitInterfaceListener(String strCngDataKey){
		// Reacts only to changes of the TestData key, the key the constructor marks as watched.
		if( "TestData".equals(strCngDataKey)){
			this.myUdb.getString("TestData");
		}

	}

	//--------------------------------------------------------------------------------
	//ファイルチョイスボタンが押された場合の処理
	//
    public static void show(){

    	System.out.println("show 001");
	    String strDjava = "";

	    // カレントフォルダを選択した状態でファイル選択ダイアログを開く
	    JFileChooser chooser = new JFileChooser( System.getProperty("user.dir") + System.getProperty("file.separator") +"init.djava" );
	    // タイトル
	    chooser.setDialogTitle("djavaファイル読み込み");
	    // ファイルをセットした状態でファイル選択ダイアログを開く

		//ファイルセット
		File fileSet = new File(System.getProperty("user.dir") + System.getProperty("file.separator") +"init.djava");
		// Preselecting init.djava in the working directory makes it the default choice. The user
		// can still pick another file.
		chooser.setSelectedFile(fileSet);

	    //ファイル選択ダイアログを開く
	    int loadACcept = chooser.showOpenDialog(new JFrame());

	    // 読込を選択した場合
	    if (loadACcept == JFileChooser.APPROVE_OPTION) {

	    	System.out.println("show 002");
	    	// 入力ファイル選択処理
	    	File fileSelected = chooser.getSelectedFile();
	    	// 	ファイルパスを文字化
	    	strDjava = fileSelected.toString();

	        //SampleFrameを定義
			SampleFrame frame = new SampleFrame();

	        Interpreter interpreter =
	           new TreeInterpreter(new JavaCCParserFactory());
	        System.out.println("show interpreter = "+ interpreter);

	        //定義したインスタンスをdjava内で利用する場合、下記をする。
	        interpreter.defineVariable("frame", frame);

	        System.out.println("show 003");
	        try {
		    	System.out.println("show 004");

		    	Sample objSample2 = new Sample();
		    	System.out.println("objSample2 = "+ objSample2);

		    	System.out.println("strDjava = "+ strDjava);

		    	// お試し
				try{
			    	System.out.println("show 004 - aa");
			    	// The inner catch keeps a script failure from ending the outer block. The
			    	// outer catch handles any Throwable, so the frame is shown in either case.
			    	interpreter.interpret(strDjava);
			    	System.out.println("show 004 - c");

				}
				catch(Exception e) {
					e.printStackTrace();
			    	System.out.println("show 004 - b");
				}


		    	System.out.println("show 005");

				//でっかいブラックボックス内に直接手を突っ込み、ブラックボックス内の変数名を直接指して内部の変数値をGETできる。
				Object objFrame = interpreter.getVariable("pnlMe");

		    	System.out.println("show 006");

		    	System.out.println("show 007");

		    	System.out.println("show 008");

	        } catch (Throwable e) {
	            System.err.println(e);
	        }

	        //フレームの表示
	        frame.show();
	    }

	    System.out.println("show 009");

    }

}
