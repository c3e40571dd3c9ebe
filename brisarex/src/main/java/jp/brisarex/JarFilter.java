/*
 * Swing file-chooser filter that shows folders and files whose names end in .jar, in any letter
 * case.
 */
package jp.brisarex;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * ファイル選択ダイアログでフォルダとJarファイルだけを表示するフィルター
 */
public class JarFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".jar");
	}

	public String getDescription() {
		return "Jarファイル (*.jar)";
	}
}
