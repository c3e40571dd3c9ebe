/*
 * Lets the user pick a parent unit from a combo box built from the caller's Vector and type a
 * folder name, then passes both to common.setSubFolderUnit with the unit name prefixed by "jp.".
 * The constructor builds a four-row grid of message, combo, folder field and buttons.
 * actionPerformed reads the current combo selection and field text when 下層設定 is pressed. An empty
 * folder name runs a warning script through NaviGate.JpCommandRunning and leaves the dialog open.
 */
package jp.brisarex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//############################################################
//#
//#  jp/brisarex/
//#            dlgChildFolderUnit        下層ユニット群読み込みダイアログ(拡張JDialog)
//#
//############################################################
class dlgChildFolderUnit extends JDialog implements ActionListener {
	JTextField txtFolder;
	JButton ok;
	JButton exit;
	JButton cancel;
	/**
	 * Static, so it holds the combo of the most recently constructed dialog of this class;
	 * actionPerformed reads the selection through this field.
	 */
	static JComboBox MyNameList;

	public dlgChildFolderUnit(JFrame me, Vector vecNameListData) {
		//親フレーム設定
		super(me);
		this.setTitle("下層Unit群読込");
		getContentPane().setLayout(new FlowLayout());
		//ダイアログ範囲指定
		setBounds(0, 0, 400, 200);
		//--------------------------------------------------------
		//   フォルダ指定
		//--------------------------------------------------------
		txtFolder = new JTextField();
		// Enter in the folder field reaches actionPerformed but matches neither button, so it does
		// not submit.
		txtFolder.addActionListener(this);

		JPanel DialogJPanel = new JPanel();//ベースとなるJPanel
		DialogJPanel.setLayout(new GridLayout(4, 1));

		JLabel lblMsg = new JLabel("親となるUnitを選択し、フォルダ名を入力してください", SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		//親Unit選択
		JPanel JpPanel = new JPanel();
		JpPanel.setLayout(new BorderLayout());
		MyNameList = new JComboBox(vecNameListData);
		JpPanel.add(MyNameList, BorderLayout.CENTER);
		DialogJPanel.add(JpPanel);

		//フォルダ名指定
		JPanel FileSelectPanel = new JPanel();
		FileSelectPanel.setLayout(new BorderLayout());
		FileSelectPanel.add(txtFolder, BorderLayout.CENTER);
		DialogJPanel.add(FileSelectPanel);

		//--------------------------------------------------------
		//   ボタンエリア
		//--------------------------------------------------------
		JPanel ButtonJPanel = new JPanel();

		ok = new JButton("下層設定");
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
		if (ok == evt.getSource()) {
			String strFolderName = txtFolder.getText();

			// Only the exact empty string is rejected; a name made of spaces passes, untrimmed, to
			// setSubFolderUnit.
			if (!"".equals(strFolderName)) {

				// Selecting "unitA" gives "jp.unitA"; with an empty list getSelectedItem returns
				// null and the string becomes "jp.null".
				String strJp = "jp." + MyNameList.getSelectedItem();

				common.setSubFolderUnit(strJp, strFolderName);

				// The dialog is disposed only after the folder is loaded. On a warning it stays
				// open.
				this.dispose();
			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('フォルダが未入力です','W');");
			}
		} else if (exit == evt.getSource()) {
			this.setVisible(false);
			this.dispose();
		}
	}
}
