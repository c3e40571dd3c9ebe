package jp.brisarex;

import java.util.regex.Pattern;

/**
 * <p>Title: Jinpeijの構造管理を容易にするオリジナルのパスです。</p>
 * <p>Description: ユニットと、各ユニットの持つパブリックデータなどを指定することができます。</p>
 * @packege jp.brisarex
 */

public class JpPath {

	public static final String DATA_SEPARATOR = "::";

	/**
	 * "jp", then one or more dotted word segments, an optional "::key" and an optional ";".
	 * Example: "jp.brisarex.navigate::UnitName".
	 */
	public static final Pattern PATH_SYNTAX = Pattern.compile("jp(\\.\\w+)+(::\\w+)?;?");

	/*
	 *  ポイントが指すのがユニットではなく、ユニットの情報だった場合の変数
	 */
	private boolean is_data;

	/*
	 * 対象となるユニットのインスタンス。
	 */
	private UnitBaseCtrl unit;

	/*
	 * ユニットの情報だった場合の、情報へアクセスするキー。
	 */
	private String dataKey;

	/**
	 * JpPath を生成します。
	 * @param path String
	 * @exception ParsingException
	 */
	protected JpPath(String path) throws ParsingException {
		this(path, false);
	}

	/**
	 * JpPath を抽出します。
	 * @param path String
	 * @exception ParsingException
	 */
	protected JpPath(String path, boolean extract) throws ParsingException {
		if (!PATH_SYNTAX.matcher(path).matches())
			throw new ParsingException(path, ParsingException.SYNTAX_ERROR);
		// 終端子のセミコロンはユニット名やキーに含めない
		if (path.endsWith(";"))
			path = path.substring(0, path.length() - 1);
		// A "::" marks a data path. "jp.brisarex::UnitName" splits into unit "jp.brisarex" and key
		// "UnitName". The unit part is always resolved strictly, so a missing unit throws even in
		// extract mode.
		if (path.indexOf(DATA_SEPARATOR) != -1) {
			String[] parts = path.split(DATA_SEPARATOR);
			dataKey = parts[1];
			unit = initUnit(parts[0], false);
			is_data = true;
		}
		else {
			unit = initUnit(path, extract);
			is_data = false;
		}
	}

	private UnitBaseCtrl initUnit(String path, boolean extract) throws ParsingException {
		String[] pathToken = path.split("\\.");
		UnitBaseCtrl unitObj = null;
		JpDetailBean JpSystemDetail = null;

		// Token 1 names a top-level unit in the shared bean, and "localunit" is replaced by the
		// current local unit name. Each later token is looked up in the bean registered for the
		// unit found before it.
		if (pathToken.length > 1 && pathToken[0].equals("jp")) {
			for (int i = 0; i < pathToken.length; i++) {
				//トップノードへ
				if(i == 1){
					// 該当ユニットの抽出
					if (pathToken[i].equals("localunit"))
						pathToken[i] = JpDetailBean.getlocalunit();

					JpSystemDetail = JpDetailBean.getInstance();
					unitObj = (UnitBaseCtrl) JpSystemDetail.get(pathToken[1]);
				}
				if(i > 1){
					JpSystemDetail = JpDetailBean.getInstance(unitObj);
					if (JpSystemDetail == null) {
						// A missing bean or child ends the walk, so unitObj keeps the deepest unit
						// found so far.
						break;
					}
					UnitBaseCtrl u = (UnitBaseCtrl) JpSystemDetail.get(pathToken[i]);
					if (u == null) {
						break;
					}
					unitObj = u;
				}
			}
		}


		// In extract mode an unresolved unit path gives a null unit instead of an exception.
		if (unitObj == null && !extract)
			throw new ParsingException(path, ParsingException.UNIT_NOT_FOUND);
		return unitObj;
	}


	/**
	 * ポイントが指すのが情報かどうかを確認します。
	 * @return boolean
	 */
	public boolean isData() {
		return is_data;
	}

	/**
	 * ポイントが指すのがユニットかどうかを確認します。
	 * @return boolean
	 */
	public boolean isUnit() {
		return !is_data;
	}

	public boolean isAvailable() {
		//TODO unitがアクセス可能か調べる。
		return false;
	}

	/**
	 * ユニットの持つパブリック情報を取得します。
	 * ユニットを指すだけの場合は null が返されます。
	 * @return Object
	 */
	public Object getDataObject() {
		if(!is_data)
			return null;

		// unit is non-null here, because the data path constructor always resolves strictly.
		return unit.getUnitDetail().get(dataKey);
	}


	public String getDataKey() {
		return dataKey;
	}


	/**
	 * 指しユニットのパスを取得します。
	 * @return String
	 */
	public String geUnitPath() {
		return "jp." + unit.getUnitDetail().getString("MyJpPath");
	}


	/**
	 * 指しユニットの UnitDetail からリファレンスを取得します。
	 * @return UnitBaseCtrl
	 */
	public UnitBaseCtrl getUnit() {
		return unit;
	}

	/**
	 * JpPath を抽出します。
	 * 正しい書式の JpPath が見つからない場合は null が返されます。
	 * @param path String
	 * @return JpPath
	 */
	protected static JpPath extract(String path) {
		// Both syntax errors and unresolved data paths come back as null.
		try {
			return new JpPath(path, true);
		}
		catch(ParsingException e) {
			return null;
		}
	}


	/**
	 * オリジナルのパスを文字列として取得します。
	 * @return String
	 */
	public String toString() {
		// Built from the unit's MyJpPath, so the text can differ from the input, for example when
		// "localunit" was replaced.
		if(is_data)
			return "jp." + unit.getUnitDetail().getString("MyJpPath") + DATA_SEPARATOR + dataKey;
		else
			return "jp." + unit.getUnitDetail().getString("MyJpPath");
	}
}
