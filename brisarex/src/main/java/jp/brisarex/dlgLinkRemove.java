/*
 * Lets the user choose one link name from a combo built from the caller's Vector and closes that
 * link by running a setGateClose script line through NaviGate.JpCommandRunning. The dialog closes
 * after the command is issued. With no valid selection a warning script runs and the dialog stays
 * open.
 */
package jp.brisarex;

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
import javax.swing.SwingConstants;

//############################################################
//#
//#  jp/brisarex/
//#            dlgLinkRemove        リンク開放ダイアログ(拡張JDialog)
//#
//############################################################
class dlgLinkRemove extends JDialog implements ActionListener {
	JButton ok;
	JButton exit;
	JButton cancel;
	JComboBox cmbLink;
	boolean blnActiuon = true;

	public dlgLinkRemove(Frame myFrame, Vector vecLink) {
		//基礎フレーム設定
		super(myFrame);
		getContentPane().setLayout(new FlowLayout());
		//ダイアログ範囲指定
		setBounds(0, 0, 400, 150);
		//--------------------------------------------------------
		//   入力エリア
		//--------------------------------------------------------
		JPanel DialogJPanel = new JPanel();//ベースとなるJPanel
		// Four rows are reserved for three components (message, combo, buttons), leaving one empty
		// cell at the bottom.
		DialogJPanel.setLayout(new GridLayout(4, 1));

		JLabel mesg1 = new JLabel("　　　開放対象を選択してください　　　　", SwingConstants.CENTER);
		DialogJPanel.add(mesg1);

		//開放対象選択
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
		// ボタン押下のイベント処理
		String strActionCommand = evt.getActionCommand();

		if (ok == evt.getSource()) {
			// The cast requires String items in the combo; with an empty Vector the selection is
			// null.
			String steLink = (String) cmbLink.getSelectedItem();

			// This rejects a null selection and an item equal to the text "null". The button's
			// command is its label 実行, which contains no "change".
			if (!"null".equals(steLink)
					&& (cmbLink.getSelectedItem() != null)
					&& strActionCommand.toLowerCase().indexOf("change") < 0) {

				// Selecting "L1" sends "jp.brisarex.jplink.setGateClose('L1');".
				NaviGate.JpCommandRunning("jp.brisarex.jplink.setGateClose('" + steLink + "');");

				this.setVisible(false);
				this.dispose();
			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('コマンドが未入力、もしくは接続がなされていません','W');");
			}
		} else if (exit == evt.getSource()) {
			this.setVisible(false);
			this.dispose();
		}
	}

}
