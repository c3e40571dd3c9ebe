/*
 * Program entry point that installs SandBox, then registers the common, navigate, jplink and
 * logprint units through JpCommand strings. It reads Jp-Unit and Jp-Unit-Name from the jar
 * manifest of the given object's class, or from a MANIFEST.MF resource beside it. With both keys
 * present it creates and names that unit, hands it the boot arguments, links the node list and
 * calls doAction. Otherwise, or when creating the unit fails, it links the node list and shows the
 * navigate management unit with a message; any exception escaping the sequence prints its trace
 * and exits with status 1.
 */
package jp.brisarex;

import java.io.InputStream;
import java.util.Properties;
import java.util.jar.Manifest;

/**
 * 最初に走る場所をここだけに作る。 マニフェストから最初に走る場所を読み取り、そこからシナリオを進める。
 */

public class Simplex
{
	/**
	 * Kept between the main overloads; calling main(Object) directly leaves whatever value was
	 * stored last, possibly null.
	 */
	private static String[] argsTmp = null;

	public static void main(String[] args)
	{
		argsTmp = args;//引数保持
		Util util = new Util();
		// The manifest lookup uses the class of this object, so here Util's class decides which
		// jar and resources are searched.
		main(util); // その他の起動スレッドから共通の処理を呼び出すsupermainメソッド
	}

	// supermainメソッド。第一引数のthisオブジェクトを元にJarからManifestを取得するため、mainスレッドではmainメソッドから呼ばないといけません。
	public static void main(Object util, String[] args)
	{
		argsTmp = args;//引数保持
		main(util);
	}

	// supermainメソッド。第一引数のthisオブジェクトを元にJarからManifestを取得するため、mainスレッドではmainメソッドから呼ばないといけません。
	public static void main(Object util)
	{
		try
		{
			// Installed first so every later step, including the unit commands, runs under
			// SandBox's socket rules.
			System.setSecurityManager(SandBox.getInstance());
			final String strWord = "Jp-Unit"; // Manifest.mfに記述しているもの。
			final String strWord2 = "Jp-Unit-Name";
			String strJpUnit = null;
			String strJpUnitName = null;

			// JpCommandが使えるようにcommonユニットを設定します。
			JpDetailBean.setInstance(common.setUnit("brisarex", "jp.brisarex.common"));

			// navigateユニットを登録します。
			new JpCommand("jp.brisarex.setUnit('navigate','jp.brisarex.NaviGate','jp.brisarex');").run();
			// jp.brisarex.navigate 生成
			new JpCommand("jp.brisarex.navigate;").run();
			// ユニット配置用セット作成
			new JpCommand("jp.brisarex.navigate.setString('JarUnitList','JarUnitList');").run();

			// jp.brisarex.jplinkを使えるようにします。
			new JpCommand("jp.brisarex.setUnit('jplink','jp.brisarex.jplink','jp.brisarex');").run();
			// logprintユニットを登録します。
			new JpCommand("jp.brisarex.setUnit('logprint','jp.brisarex.LogPrint','jp.brisarex');").run();

			InputStream inputStream = null;
			// The resource fallback is tried when the jar manifest is missing or lacks either key,
			// first as MANIFEST.MF and then as manifest.mf.
			Properties manifest = Util.getJarManfest(util.getClass());
			// Jarから取得できないときはリソースのMANIFEST.MFを読み込みます。
			if (manifest == null || !manifest.containsKey(strWord) || !manifest.containsKey(strWord2))
			{
				inputStream = (util.getClass().getResourceAsStream("MANIFEST.MF"));
				if (inputStream == null)
				{
					// 小文字の名前も試す
					inputStream = (util.getClass().getResourceAsStream("manifest.mf"));
				}
				if (inputStream != null)
				{
					try
					{
						// If parsing throws, manifest keeps its earlier value, possibly null, and
						// the branches below pick the fallback.
						manifest = Util.getManifestProperties(new Manifest(inputStream));
					}
					catch (Exception e)
					{
						// 無処理
					}
					finally
					{
						try
						{
							inputStream.close();
						}
						catch (Exception e)
						{
							//無処理
						}
					}
				}
			}

			//	マニフェストを読み込め無い場合
			if (manifest == null)
			{
				doJpLink();// 他からノードリストを取得
				// 管理用に落とす
				new JpCommand("jp.brisarex.navigate.show('マニフェストが取得できませんでした。管理用UnitなびGateを暫定起動します');").run();
			}
			else if (manifest.containsKey(strWord) && manifest.containsKey(strWord2))
			{
				strJpUnit = manifest.getProperty(strWord);
				strJpUnitName = manifest.getProperty(strWord2);
				LogPrint.setLogPrint("strJpUnitName = " + strJpUnitName, "F");
				LogPrint.setLogPrint("JpUnit.common", "strJpUnit = " + strJpUnit, "F");
				try
				{
					JpDetailBean.setlocalunit(strJpUnitName);// イニシャルユニット名を覚える
					// The unit is built from the class name in Jp-Unit; any exception here, such
					// as from a wrong class name, lands in the catch that starts the management
					// unit instead.
					UnitBaseCtrl u = common.setUnit(strJpUnitName, strJpUnit);// ここからユニットの生成、初期設定
					u.setUnitName(strJpUnitName);
					// Boot arguments are stored only when main received some and the unit has a
					// detail bean.
					if (argsTmp != null && u.getUnitDetail() != null)
					{
						// 起動引数をユニットのUnitDetailに渡す
						u.getUnitDetail().set("boot.args", argsTmp);
					}
					// JarSetを設定する。
					new JpCommand("jp.brisarex.setString('JarSet','');").run();
					// doAction is called only after JarSet and the node list are in place.
					doJpLink(); // GateにConnListを設定する
					// 準備完了したようなのでユニットへステータスを送る
					u.doAction();
				}
				catch (Exception e)
				{ //ユニットが生成できなかった場合
					doJpLink();// 他からノードリストを取得
					// 管理用に落とす
					new JpCommand(
							"jp.brisarex.navigate.show('ローカルユニット( " + strJpUnitName + " )が起動できません。管理用UnitなびGateを暫定起動します');").run();
					LogPrint.setLogPrint("ローカルユニットが起動出来ませんでした。", "E");
					LogPrint.setLogPrint("MANUFEST.MFの起動用ユニットのクラス名( " + strJpUnit + " )が間違っている可能性があります。", "W");
				}
			}
			else
			{
				// ノード情報が無いのでJPLink経由で取得
				doJpLink();// 他からノードリストを取得
				// 管理用に落とす
				new JpCommand("jp.brisarex.navigate.show('マニフェストにユニット情報がありません。管理用UnitなびGateを暫定起動します');").run();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// エラーを吐いた時点ですべての操作を中止する。
			System.exit(1);
		}

	}

	/**
	 * JpLinkからノードリスト(ConnList)を取得し Gateに設定する。
	 */
	private static void doJpLink()
	{

		// Only ParsingException is caught, so other exception types propagate to the caller, and
		// in main that ends the program.
		try
		{
			new JpCommand("jp.brisarex.jplink;").run(); // Unitが無いときはUnitを生成。
			new JpCommand("jp.brisarex.jplink.setReply('ConnList','jp.brisarex.navigate','ConnList');").run();
		}
		catch (ParsingException pe)
		{ //Jpcommandの致命的なエラー
			LogPrint.setLogPrint("JpLinkにて致命的なエラー。", "W");
		}
	}

	
	/**
	 * UnitManagerを別スレッドで起動する。
	 */
	public static void setUnitd()
	{
		// Returns at once; the UnitManager runs on its own thread.
		new Thread(new UnitManager()).start();
	}
}
