/*
 * Collects a host, port, connection name and password and opens a link by calling
 * jplink.setGateOpen with the port parsed to an int. The port field starts at 10412 and the
 * password at anonymous, so only the host and name must be typed. Pressing 実行 or Enter in the host
 * field validates all four values and closes the dialog on success. A non-numeric port or any
 * blank field runs a warning script through NaviGate.JpCommandRunning and keeps the dialog open.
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
//#            dlgLinkOpen        通信設定ダイアログ(拡張JDialog)
//#
//############################################################
class dlgLinkOpen extends JDialog implements ActionListener {
	JButton ok;
	JButton exit;
	JButton cancel;
	JTextField txtServ;
	JTextField txtPort;
	JTextField txtName;
	JTextField txtPass;
	boolean blnActiuon = true;

	public dlgLinkOpen(Frame myFrame) {
		//基礎フレーム設定
		super(myFrame);
		getContentPane().setLayout(new FlowLayout());
		//ダイアログ範囲指定
		setBounds(0, 0, 400, 250);
		//--------------------------------------------------------
		//   入力エリア
		//--------------------------------------------------------
		JPanel DialogJPanel = new JPanel();//ベースとなるJPanel
		// Six rows match the six components added: the message, four labelled fields and the
		// button row.
		DialogJPanel.setLayout(new GridLayout(6, 1));

		JLabel mesg1 = new JLabel("　　　リンク情報を入れてください　　　　", SwingConstants.CENTER);
		DialogJPanel.add(mesg1);

		//端末指定
		JPanel CenterJPanel1 = new JPanel();
		CenterJPanel1.setLayout(new BorderLayout());

		txtServ = new JTextField();
		txtServ.setEditable(true);
		txtServ.addActionListener(this);
		// Enterでも入力した文字列ではなく実行ボタンと同じコマンドを送る
		txtServ.setActionCommand("実行");

		JLabel lblWest1 = new JLabel("Jp端末　　");
		JLabel lblEast1 = new JLabel("　");

		CenterJPanel1.add("Center", txtServ);
		CenterJPanel1.add("West", lblWest1);
		CenterJPanel1.add("East", lblEast1);

		DialogJPanel.add(CenterJPanel1);

		//ポート指定
		JPanel CenterJPanel2 = new JPanel();
		CenterJPanel2.setLayout(new BorderLayout());

		txtPort = new JTextField();
		txtPort.setEditable(true);
		// Enter in the port, name and password fields reaches actionPerformed but matches no
		// branch there, so only the host field submits on Enter.
		txtPort.addActionListener(this);
		txtPort.setText("10412");

		JLabel lblWest2 = new JLabel("Jpポート　");
		JLabel lblEast2 = new JLabel("　");

		CenterJPanel2.add("Center", txtPort);
		CenterJPanel2.add("West", lblWest2);
		CenterJPanel2.add("East", lblEast2);

		DialogJPanel.add(CenterJPanel2);

		//接続名指定
		JPanel CenterJPanel3 = new JPanel();
		CenterJPanel3.setLayout(new BorderLayout());

		txtName = new JTextField();
		txtName.setEditable(true);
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
		txtPass.setText("anonymous");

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
		String strActionCommand = evt.getActionCommand();

		// Enter in txtServ carries the action command 実行, the same as the button label, so both
		// sources pass the later "change" test alike.
		if (ok == evt.getSource() | txtServ == evt.getSource()) {
			String steServ = txtServ.getText();
			String stePort = txtPort.getText();
			String steName = txtName.getText();
			String stePass = txtPass.getText();
			// The initial 10412 is never sent: the parse either overwrites it or the method
			// returns.
			int intPort = 10412;

			// Parsing runs before the blank checks. An empty port, one with spaces such as "
			// 10412", or one beyond int range is reported as non-numeric and the method returns.
			// "10412" yields 10412, and a signed value such as "-1" also parses and is passed on.
			try {
				intPort = Integer.parseInt(stePort);
			} catch (Exception e) {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('ポートは数値です','W');");
				return;
			}
			// A port that parsed cannot be blank, so that test always passes here; the host, name
			// and password must each hold non-whitespace, though they are passed untrimmed.
			if (!"".equals(steServ.trim())
					&& !"".equals(stePort.trim())
					&& !"".equals(steName.trim())
					&& !"".equals(stePass.trim())
					&& strActionCommand.toLowerCase().indexOf("change") < 0) {

				// The values are passed as arguments, not spliced into a script line, so quotes in
				// a name or password are kept as typed.
				jplink.setGateOpen(steServ, intPort, steName, stePass);

				this.setVisible(false);
				this.dispose();
			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('接続情報が未入力です','W');");
			}
		} else if (exit == evt.getSource()) {
			this.setVisible(false);
			this.dispose();
		}
	}

}
