/*
 * Sends a script command to one linked target. The user picks a link name from a combo built from
 * the caller's Vector and types a command that must start with "jp.". That prefix is replaced by
 * "jp.brisarex.jplink.sendUnit.<link>." and the result runs through NaviGate.JpCommandRunning. The
 * 実行 button and Enter in the command field take the same path, and the dialog closes only when a
 * command is sent. Missing input or a command without the prefix runs a warning script instead.
 */
package jp.brisarex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//############################################################
//#
//#  jp/brisarex/
//#            dlgLinkCommond        コマンド送信ダイアログ(拡張JDialog)
//#
//############################################################
class dlgLinkCommond extends JDialog implements ActionListener {
	JTextField txtCommand;
	JButton ok;
	JButton exit;
	JButton cancel;
	/**
	 * Its items must be Strings, because actionPerformed casts the selection to String.
	 */
	JComboBox cmbLink;
	boolean blnActiuon = true;

	public dlgLinkCommond(Frame myFrame, Vector vecLink) {
		//基礎フレーム設定
		super(myFrame);
		getContentPane().setLayout(new FlowLayout());
		//ダイアログ範囲指定
		setBounds(0, 0, 600, 200);
		txtCommand = new JTextField();
		txtCommand.setEditable(true);
		txtCommand.addActionListener(this);
		// Enterでも入力した文字列ではなく実行ボタンと同じコマンドを送る
		txtCommand.setActionCommand("実行");

		//--------------------------------------------------------
		//   入力エリア
		//--------------------------------------------------------
		JPanel DialogJPanel = new JPanel();//ベースとなるJPanel
		DialogJPanel.setLayout(new GridLayout(4, 1));

		JLabel mesg1 = new JLabel("　　　送信対象と送信コマンドを入れてください　　　　", SwingConstants.CENTER);
		DialogJPanel.add(mesg1);

		//コマンド指定
		JPanel CenterJPanel = new JPanel();
		CenterJPanel.setLayout(new BorderLayout());

		CenterJPanel.add("Center", txtCommand);
		JLabel lblWest = new JLabel("JpScript：");
		CenterJPanel.add("West", lblWest);
		JLabel lblEast = new JLabel("　");
		CenterJPanel.add("East", lblEast);

		DialogJPanel.add(CenterJPanel);

		//送信対象選択
		cmbLink = new JComboBox(vecLink);
		DialogJPanel.add(cmbLink);

		//--------------------------------------------------------
		//   ボタンエリア
		//--------------------------------------------------------
		JPanel ButtonJPanel = new JPanel();

		ok = new JButton("実行");
		ok.addActionListener(this);

		exit = new JButton("閉じる");
		exit.addActionListener(this);

		ButtonJPanel.add(ok);
		ButtonJPanel.add(exit);

		DialogJPanel.add(ButtonJPanel);

		getContentPane().add(DialogJPanel);

	}

	public void actionPerformed(ActionEvent evt) {
		// ボタン押下・入力確定のイベント処理
		String strActionCommand = evt.getActionCommand();

		// Both comparisons are evaluated and either source leads to the same send. Enter in the
		// field carries action command 実行 from the constructor, so the later "change" test does
		// not depend on the typed text.
		if (ok == evt.getSource() | txtCommand == evt.getSource()) {
			String steLink = (String) cmbLink.getSelectedItem();
			String steWord = txtCommand.getText();

			// A selection that is null (empty combo) or the literal text "null" is rejected; the
			// command must contain non-whitespace, but it is not trimmed for what follows.
			if (!"".equals(steWord.trim())
					&& !"null".equals(steLink)
					&& (cmbLink.getSelectedItem() != null)
					&& strActionCommand.toLowerCase().indexOf("change") < 0) {

				// Only a command starting with "jp." at index 0 is accepted; leading spaces pass
				// the blank test above but make indexOf differ from 0, which leads to the error
				// warning.
				if (steWord.indexOf("jp.") == 0) {

					// The index is 0 here, so this is substring(3). With link "L1" and command
					// "jp.a.b('x');", the script sent is "jp.brisarex.jplink.sendUnit.L1.a.b('x');".
					steWord = steWord.substring(steWord.indexOf("jp.") + 3, steWord.length());
					NaviGate.JpCommandRunning("jp.brisarex.jplink.sendUnit." + steLink +
							"." + steWord);

					this.setVisible(false);
					this.dispose();
				} else {
					NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('コマンドにエラーがあります','W');");
				}

			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('コマンドが未入力、もしくは接続がなされていません','W');");
			}
		} else if (exit == evt.getSource()) {
			this.setVisible(false);
			this.dispose();
		}
	}

}
