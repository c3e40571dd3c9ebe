/*
 * Lets the user pick a parent unit from a combo box built from the caller's Vector and name a jar
 * file, either typed or chosen with a file chooser. It then passes both to common.setSubUnit with
 * the unit name prefixed by "jp.". The Jar選択 button only fills the text field. 下層設定 reads the
 * field and the combo at that moment and disposes the dialog after the call. An empty file field
 * instead runs a warning script through NaviGate.JpCommandRunning.
 */
package jp.brisarex;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

//############################################################
//#
//#  jp/brisarex/
//#            dlgChildUnit        下層ユニット読み込みダイアログ(拡張JDialog)
//#
//############################################################
class dlgChildUnit extends JDialog implements ActionListener {
	JTextField txtFile;
	JButton ok;
	JButton exit;
	JButton select;
	JButton cancel;
	/**
	 * Static, so it holds the combo of the most recently constructed dialog of this class;
	 * actionPerformed reads the selection through this field.
	 */
	static JComboBox MyNameList;

	public dlgChildUnit(JFrame me, Vector vecNameListData) {
		//親フレーム設定
		super(me);
		this.setTitle("下層Unit読込");
		getContentPane().setLayout(new FlowLayout());
		//ダイアログ範囲指定
		setBounds(0, 0, 400, 200);
		//--------------------------------------------------------
		//   ファイル選択
		//--------------------------------------------------------
		txtFile = new JTextField();
		// Enter in the file field reaches actionPerformed but matches no button branch, so it
		// neither submits nor opens the chooser.
		txtFile.addActionListener(this);

		JPanel DialogJPanel = new JPanel();//ベースとなるJPanel
		DialogJPanel.setLayout(new GridLayout(4, 1));

		JLabel lblMsg = new JLabel("親となるUnitを選択し、ファイル名を入力してください", SwingConstants.CENTER);
		DialogJPanel.add(lblMsg);

		//親Unit選択
		JPanel JpPanel = new JPanel();
		JpPanel.setLayout(new BorderLayout());
		MyNameList = new JComboBox(vecNameListData);
		JpPanel.add(MyNameList, BorderLayout.CENTER);
		DialogJPanel.add(JpPanel);

		//ファイル選択指定
		JPanel FileSelectPanel = new JPanel();
		FileSelectPanel.setLayout(new BorderLayout());
		select = new JButton("Jar選択");
		select.addActionListener(this);
		FileSelectPanel.add(select, BorderLayout.WEST);
		FileSelectPanel.add(txtFile, BorderLayout.CENTER);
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
			String strFileName = txtFile.getText();

			// Only the exact empty string is rejected; whitespace or a path that does not exist is
			// passed on as typed.
			if (!"".equals(strFileName)) {

				// Selecting "unitA" gives "jp.unitA"; with an empty list the selection is null and
				// the string becomes "jp.null".
				String strJp = "jp." + MyNameList.getSelectedItem();

				common.setSubUnit(strJp, strFileName);

				this.dispose();
			} else {
				NaviGate.JpCommandRunning("jp.brisarex.navigate.setMassage('ファイルが未選択です','W');");
			}
		} else if (select == evt.getSource()) {
			// The chooser starts in the directory from the user.dir system property. Adding
			// JarFilter also makes it the current filter, while the chooser's all-files filter
			// stays in the list.
			JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
			chooser.setDialogTitle("Unit選択");

			//ファイルフィルタの設定
			chooser.addChoosableFileFilter(new JarFilter());

			// The path is copied with no existence check.
			int openAcept = chooser.showOpenDialog(this);
			// Cancel or a chooser error leaves the text field as it was.
			if (openAcept == JFileChooser.APPROVE_OPTION) {
				File fileSendFile = chooser.getSelectedFile();
				String strSetFile = fileSendFile.toString();
				txtFile.setText(strSetFile);
			}
		} else if (exit == evt.getSource()) {
			this.setVisible(false);
			this.dispose();
		}
	}
}
