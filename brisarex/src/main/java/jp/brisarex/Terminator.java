/*
 * Runs shutdown callbacks when SandBox sees an exitVM check. terminate walks the JpDetailBean list
 * depth-first: each entry implementing Terminable gets doQuit, then every entry is used to look up
 * a nested bean and walked in turn.
 */
package jp.brisarex;

import java.util.Vector;

/**
 * 終了処理を実装するクラス Terminableインタフェイスを実装するクラスがあれば終了処理をコールする
 */

public final class Terminator
{
	private static Terminator instance;

	public static Terminator getInstance()
	{
		if (instance == null) instance = new Terminator();
		return instance;
	}

	void terminate()
	{
		terminate(null);
	}

	private void terminate(Object obj) throws SecurityException
	{
		// A NullPointerException stops only the current level; the caller's loop goes on with its
		// next entry.
		try
		{
			JpDetailBean jdb;
			if (obj == null)
			{
				jdb = JpDetailBean.getInstance();
			}
			else
			{
				jdb = JpDetailBean.getInstance(obj);
			}
			Vector vec = jdb.getVecJpList();
			for (int i = 0; i < vec.size(); i++)
			{
				if (jdb.get(i) instanceof Terminable)
				{
					Terminable unit = (Terminable) jdb.get(i);
					unit.doQuit();
				}
				// 一度doQuitをとおったかはさして問題ではないため このまま
				terminate(jdb.get(i));
			}
		}
		catch (NullPointerException e)
		{}
	}
}
