package jp.brisarex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

class dlgPulgin
	extends  JDialog implements ActionListener{
	JTextField	txtFolder;
	JButton		ok;
	JButton		exit;
	JButton		cancel;
	
	 
	boolean blnActiuon = true;
	//***********************************************************************************************
	// 説明 	フォルダ読込ダイアログ用のコンストラクタ
	// 引数		myFrame 親フレーム
	//***********************************************************************************************
	public dlgPulgin(Frame myFrame){
		super(myFrame);
		getContentPane().setLayout(new FlowLayout());
		this.setBounds(0, 0, 400, 150);
		
		txtFolder = new JTextField();
		
		txtFolder.setEditable(true);
		
		txtFolder.addActionListener(this);
		// Enterでも入力した文字列ではなく読込ボタンと同じコマンドを送る
		txtFolder.setActionCommand("読込");
		JPanel DialogJPanel = new JPanel();
		DialogJPanel.setLayout(new GridLayout(4,1));

		JLabel mesg1 =new JLabel("　　　　　読み込みを行う相対フォルダ名を入力してください　　　　　　　",JLabel.CENTER);
		DialogJPanel.add(mesg1);
		
		// Messageのセンタリング
		JPanel CenterJPanel = new JPanel();
		CenterJPanel.setLayout(new BorderLayout());
		CenterJPanel.add("Center",txtFolder);
		JLabel lblWest = new JLabel("　　　　　");
		CenterJPanel.add("West",lblWest);
		JLabel lblEast = new JLabel("　　　　　");
		CenterJPanel.add("East",lblEast);
		DialogJPanel.add(CenterJPanel);
		
		JPanel ButtonJPanel = new JPanel();
		ok  = new JButton("読込");
		ok.addActionListener(this);
		exit  = new JButton("閉じる");
		exit.addActionListener(this);
		ButtonJPanel.add(ok);
		ButtonJPanel.add(exit);
		DialogJPanel.add(ButtonJPanel);

		getContentPane().add(DialogJPanel);
	}
	//***********************************************************************************************
	// 説明 アクションイベントの処理
	//***********************************************************************************************
	public void actionPerformed(ActionEvent evt){
		String strActionCommand = evt.getActionCommand();
		if ((ok == evt.getSource()) | (txtFolder == evt.getSource())) {
			String steWord = txtFolder.getText();
			if (!"".equals( steWord.trim()) && strActionCommand.toLowerCase().indexOf("change") < 0){
				// フォルダ名はスクリプトに埋め込まず、共通ユニットのJarSetに直接設定してリスナーを動かす
				UnitBaseCtrl ubcCommon = common.getUnit("jp.brisarex");
				ubcCommon.getUnitDetail().setString("JarSet", steWord);
				ubcCommon.UnitInterfaceListener("JarSet");

				this.setVisible(false);
				this.dispose();
			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('フォルダ名が未入力です','W');");
			}
		} else if (exit == evt.getSource()) {
			this.setVisible(false);
			this.dispose();
		}
	}
}
