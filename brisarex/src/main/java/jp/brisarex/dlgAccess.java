/*
 * Collects a connection name and password, then either registers them with jplink.setNewAccessUnit
 * or removes the name with jplink.removeNewAccessUnit, and closes itself after either call. The
 * constructor builds a grid of a message, two labelled text rows and a button row. actionPerformed
 * dispatches on the event source and reads the text fields when the button is pressed. Blank input
 * keeps the dialog open and runs a setMassage warning script line instead.
 */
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
import javax.swing.SwingConstants;

//############################################################
//#
//#  jp/brisarex/
//#            dlgAccess      接続ユーザーダイアログ(拡張JDialog)
//#
//############################################################
class dlgAccess extends JDialog implements ActionListener {
	JButton add;
	JButton del;
	JButton exit;
	JButton cancel;
	JTextField txtName;
	JTextField txtPass;
	boolean blnActiuon = true;

	/**
	 * Dialog for adding or removing a named access setting. Each button passes the typed values to
	 * jplink; a warning is a script line handed to NaviGate.JpCommandRunning.
	 */
	public dlgAccess(Frame myFrame) {
		//基礎フレーム設定
		super(myFrame);
		getContentPane().setLayout(new FlowLayout());
		//ダイアログ範囲指定
		setBounds(0, 0, 400, 200);
		//--------------------------------------------------------
		//   入力エリア
		//--------------------------------------------------------
		JPanel DialogJPanel = new JPanel();//ベースとなるJPanel
		// Six rows are reserved but four components are added (message, name row, password row,
		// buttons), so the lower two grid cells stay empty.
		DialogJPanel.setLayout(new GridLayout(6, 1));

		JLabel mesg1 = new JLabel("　　接続アカウント、パスワードを入れてください　　　", SwingConstants.CENTER);
		DialogJPanel.add(mesg1);

		//接続名指定
		JPanel CenterJPanel3 = new JPanel();
		CenterJPanel3.setLayout(new BorderLayout());

		txtName = new JTextField();
		txtName.setEditable(true);
		// The text fields also report to actionPerformed, but their events match none of the
		// button sources there, so Enter in either field does nothing.
		txtName.addActionListener(this);
		txtName.setText("");

		JLabel lblWest3 = new JLabel("接続名　　");
		JLabel lblEast3 = new JLabel("　");

		CenterJPanel3.add("Center", txtName);
		CenterJPanel3.add("West", lblWest3);
		CenterJPanel3.add("East", lblEast3);

		DialogJPanel.add(CenterJPanel3);

		//パスワード指定
		JPanel CenterJPanel4 = new JPanel();
		CenterJPanel4.setLayout(new BorderLayout());

		txtPass = new JTextField();
		txtPass.setEditable(true);
		txtPass.addActionListener(this);
		txtPass.setText("");

		JLabel lblWest4 = new JLabel("パスワード");
		JLabel lblEast4 = new JLabel("　");

		CenterJPanel4.add("Center", txtPass);
		CenterJPanel4.add("West", lblWest4);
		CenterJPanel4.add("East", lblEast4);

		DialogJPanel.add(CenterJPanel4);

		//--------------------------------------------------------
		//   ボタンエリア
		//--------------------------------------------------------
		JPanel ButtonJPanel = new JPanel();

		add = new JButton("設定追加");
		add.addActionListener(this);
		ButtonJPanel.add(add);

		del = new JButton("設定削除");
		del.addActionListener(this);
		ButtonJPanel.add(del);

		exit = new JButton("閉じる");
		exit.addActionListener(this);
		ButtonJPanel.add(exit);

		DialogJPanel.add(ButtonJPanel);

		getContentPane().add(DialogJPanel);

	}

	/**
	 * Branches compare evt.getSource() by identity with the button fields, so each branch runs
	 * only for its own button.
	 */
	public void actionPerformed(ActionEvent evt) {
		// ボタン押下のイベント処理
		String strActionCommand = evt.getActionCommand();

		if (add == evt.getSource()) {
			String steName = txtName.getText();
			String stePass = txtPass.getText();

			// Both fields must hold something other than whitespace; trim is used only for this
			// test. A button's action command is its label unless set otherwise, so with 設定追加 the
			// "change" test passes; it rejects only a command containing change in any letter
			// case.
			if (!"".equals(steName.trim())
					&& !"".equals(stePass.trim())
					&& strActionCommand.toLowerCase().indexOf("change") < 0) {

				// The values are passed untrimmed as arguments, not spliced into a script line, so
				// surrounding spaces and quotes are kept as typed.
				jplink.setNewAccessUnit(steName, stePass);

				this.setVisible(false);
				this.dispose();
			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('接続情報が未入力です','W');");
			}
		} else if (del == evt.getSource()) {
			String steName = txtName.getText();

			// Removal needs only a non-blank name; the password field is not read in this branch.
			if (!"".equals(steName.trim())
					&& strActionCommand.toLowerCase().indexOf("change") < 0) {

				jplink.removeNewAccessUnit(steName);

				this.setVisible(false);
				this.dispose();
			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('接続情報が未入力です','W');");
			}
		} else if (exit == evt.getSource()) {
			// Closing hides and disposes the dialog without calling jplink, whatever the fields
			// hold.
			this.setVisible(false);
			this.dispose();
		}
	}

}
