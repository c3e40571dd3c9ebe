package jp.brisarex;

/**
 * This is implemented when Class terminates
 */

public interface Terminable
{
	/**
	 * Called by Terminator while the VM exit permission is being checked, before the exit goes
	 * ahead.
	 */
	void doQuit();
}
