/*
 * Entry point: creates a boot instance and hands it to Simplex.main.
 */
package jp.dralefen.DynamicUnit;

import jp.brisarex.Simplex;

public class boot extends Simplex {

	public static void main(String[] args) {

		//インスタンス生成
		boot util = new boot();
		Simplex.main(util);

	}

}
