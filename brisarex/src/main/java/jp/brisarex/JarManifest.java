/*
 * Reads one main-attribute value from a JAR manifest, given a file path, an open JarFile or a
 * Manifest. The path and JarFile forms each hand off to the next, ending in the Manifest form.
 * That form stores its manifest in a static field, so the one-argument form can query the same
 * manifest later without reopening the jar. Any exception is logged through LogPrint at ERR level,
 * and the method then returns an empty string.
 */
package jp.brisarex;

import java.util.Iterator;
import java.util.Set;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class JarManifest{

	/**
	 * Shared by all callers and set only by the Manifest overload, even when it is passed null.
	 */
	private static Manifest lastManifest;
	/*
	 * jarファイルのMenifestをjarファイル名とKEYWORDs指定により
	 * 目的名称の値を入手
	 */
	public static String getManifest(String strFile, String strTarget) {

		String strReturn = "";

		try {
			JarFile jarFile = new JarFile(strFile);
			strReturn = getManifest(jarFile, strTarget);
			jarFile.close();

		}catch(Exception e){
			LogPrint.setLogPrint(e.toString(),LogPrint.ERR);
		}
		return strReturn;
	}

	public static  String getManifest(JarFile jarFile, String strTarget) {

		String strReturn = "";

		try {
			// JarFile.getManifest returns null for a jar without a manifest; the Manifest overload
			// then fails inside its own try, logs, and returns "".
			Manifest man    = jarFile.getManifest();
			strReturn = getManifest(man, strTarget);

		}catch(Exception e){
			LogPrint.setLogPrint(e.toString(),LogPrint.ERR);
		}
		return strReturn;
	}

	public static String getManifest(Manifest manifest, String strTarget) {

		lastManifest = manifest;
		String strReturn = "";

		try {
			Attributes atr =manifest.getMainAttributes();

		    Set atrkeys = atr.keySet();

		    // The attribute name's text must equal strTarget exactly, case included, e.g.
		    // "Main-Class"; a name that does not occur leaves the result "".
		    for (Iterator it = atrkeys.iterator(); it.hasNext();) {
			    Attributes.Name name = (Attributes.Name)it.next();

					String value = atr.getValue(name);

					if(name.toString().equals(strTarget)) {
						strReturn = value;
					}
		    }


		}catch(Exception e){
			LogPrint.setLogPrint(e.toString(),LogPrint.ERR);
		}
		return strReturn;
	}


	public static String getManifest(String strTarget) {
		String strReturn = "";
		// Returns "" when no manifest has been read yet.
		if(lastManifest != null) {
		try {
			Attributes atr = lastManifest.getMainAttributes();

		    Set atrkeys = atr.keySet();

		    for (Iterator it = atrkeys.iterator(); it.hasNext();) {
			    Attributes.Name name = (Attributes.Name)it.next();

					String value = atr.getValue(name);

					if(name.toString().equals(strTarget)) {
						strReturn = value;
					}
		    }
		}catch(Exception e){
			LogPrint.setLogPrint(e.toString(),LogPrint.ERR);
		}
		}
		return strReturn;
	}

}
