/*
 * Plain class whose setView prints a fixed line to standard output.
 */
package jp.dralefen.DynamicUnit;

public class Sample {

	public void setView(){

		System.out.println("Sample");

	}

}
