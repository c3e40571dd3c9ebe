/*
 * Builds and shows a small window holding one button: clicking it runs DynamicUnit.show, and
 * closing the window clears DynamicUnit's boot lock and passes a command string to UnitBaseCtrl.
 * DynamicUnit.doAction creates an instance and calls main. main then builds a second frame and
 * registers that frame as its own action and window listener.
 */
package jp.dralefen.DynamicUnit;

import java.awt.BorderLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import jp.brisarex.UnitBaseCtrl;

public class DynamicFrame extends JFrame implements ActionListener, WindowListener {

	//コンテンツペイン
	private static JPanel content;

	/**
	 * Static, so actionPerformed on the frame built in main can match the event source against it.
	 * Each call to main replaces it.
	 */
	private static JButton btnChild;

	//--------------------------------------------------------------------------------
	//コンポーネントの配置
	//
	public void main() {

		// main lays out and shows this new frame, not the instance it was called on. That instance
		// is only used to load the icon through getImage.
		DynamicFrame me = new DynamicFrame();

		//タイトルを設定
		me.setTitle("DynamicUnit(DynamicJava内臓型テスト)");

		//フレームの内容を構築
		content = new JPanel();
		content.setLayout(new BorderLayout());

		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new BorderLayout());

		btnChild = new JButton("djava読込実行");
		btnChild.addActionListener(me);
		pnlCenter.add("Center", btnChild);

		content.add("Center", pnlCenter);

		//フレームのサイズを設定
		me.getContentPane().add("Center", content);
		me.setSize(300, 100);

		me.setLocationRelativeTo(null); //ウィンドウをディスプレイ中央に表示

		//イベントリスナーの定義
		me.addWindowListener(me);

		//アイコンの設定
		Image LogoImage = this.getImage("DynamicUnit.png");
		me.setIconImage(LogoImage);

		me.show();

	}

	//--------------------------------------------------------------------------------
	//
	//
	public void actionPerformed(ActionEvent evt) {

		//業務処理
		if (btnChild == evt.getSource()) {
			DynamicUnit.show();
		}
	}

	//--------------------------------------------------------------------------------------
	//ウィンドウのクローズボタンが押された場合の処理
	//
	public void windowOpened(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}

	/**
	 * Clearing blnBoot lets a later doAction call open the window again instead of returning at
	 * once.
	 */
	public void windowClosing(WindowEvent e) {
		//ウィンドウイベントブロック解除 アンロック
		DynamicUnit.blnBoot = false;

		/*
		 * ウィンドウを閉じた際の処理（データの退避・切断等 最後に必ずSystemExitを呼び出す事
		 */
		UnitBaseCtrl.JpCommandRunning(
							"jp.brisarex.setString('SystemExit','DynamicUnit');");
	}

	//--------------------------------------------------------------------------------------
	//イメージを返す
	//
	public Image getImage(String tmpImagePath) {

		Image retImage = null;
		URL resourceURL = null;

		try {
			//パスから URL を得る
			resourceURL = this.getClass().getResource(tmpImagePath);
			// A missing resource returns null instead of an image, so the frame gets no loaded
			// icon.
			if (resourceURL == null)
				return null;

			//イメージを得る
			retImage = Toolkit.getDefaultToolkit().getImage(resourceURL);
		} catch (Exception e) {
			retImage = null;
		}
		return retImage;
	}

}
