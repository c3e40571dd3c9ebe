/*
 * Empty JFrame that DynamicUnit.show binds into scripts as frame, then displays.
 */
package jp.dralefen.DynamicUnit;

import javax.swing.JFrame;

public class SampleFrame extends JFrame{

	public void setView(){

		System.out.println("vvvv");

	}

}
