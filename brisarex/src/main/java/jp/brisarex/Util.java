/*
 * Static file helpers: create a directory, delete a file, copy a file in 1 KB chunks, and read the
 * main manifest attributes of the jar a class was loaded from as Properties. getJarManfest chains
 * getParentJarFile, which turns the class's resource URL into a local jar path, with
 * getJarManifest and getManifestProperties, then closes the jar. Failures are logged or swallowed
 * and show up as a plain return, false or null.
 */
package jp.brisarex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Properties;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public class Util {
    
    
    /**
     * A plain file at the path is deleted first so the directory can take its place; an existing
     * directory is left as is.
     */
    public static void mkdir(String strDir){
        File dir = new File(strDir);
		if(dir.isFile())
			rm(dir);
        if(!dir.isDirectory())        
	   		dir.mkdirs();
    }
	
	public static boolean rm(File FileObject){
		return FileObject.delete();
	}
	
  /**
   * FileOutputStream truncates an existing strFileB, so its old content is replaced.
   */
  public static void cp(String strFileA, String strFileB) {
 
	byte[] buff = new byte[1024];
	boolean cont = true;
 
	FileInputStream infile = null;
	FileOutputStream outfile = null;
	try {
	  infile = new FileInputStream(strFileA);
	}
	catch (FileNotFoundException ex) {
		LogPrint.setLogPrint("入力ファイルがありません","E");
		// A missing input or an unopenable output ends only this copy, not the whole JVM.
		return;
	}
	try {
	  outfile = new FileOutputStream(strFileB);
	}
	catch (FileNotFoundException ex) {
		LogPrint.setLogPrint("出力ファイルがありません","E");
		try {
		  // The input is already open, so it is closed before returning.
		  infile.close();
		}
		catch (IOException e) {
		}
		return;
	}

	// the copy ends when write fails on the -1 returned at end of file
	while (cont) {
	  try {
		int n = infile.read(buff);
		outfile.write(buff, 0, n);
	  }
	  catch (Exception ex) {

		  cont = false;
	  }
	}
 
	try {
	  infile.close();
	  outfile.close();
	}
	catch (IOException ex) {
	  LogPrint.setLogPrint("ファイルのエラーです","E");
	}
  }

/**
 * Returns null when the class was not loaded from a jar file, the jar cannot be opened or it has
 * no manifest.
 */
public static Properties getJarManfest(Class content) {
    
    Properties props = null;
    
    JarFile jar = getParentJarFile(content);
    if(jar != null) {
    
        props = getJarManifest(jar);
        try {
            jar.close();
        }
        catch(IOException e) {
        }
    }
    
    return props;
}

public static Properties getManifestProperties(Manifest manifest) {
    
    Properties props = new Properties();
    
    Attributes attr = manifest.getMainAttributes();
    
    Iterator it = attr.keySet().iterator();
    Object key = null;
    
    while(it.hasNext()) {
        key = it.next();
        // Keys are Attributes.Name objects, stored by their string form.
        props.put(key.toString(), attr.get(key).toString());
    }
    
    return props;
}

public static Properties getJarManifest(JarFile jarFile) {
    
    Properties props = null;
    
    try {
        Manifest mf = jarFile.getManifest();
        
        if(mf != null) {
            props = getManifestProperties(mf);
        }
    } catch(IOException e) {
        e.printStackTrace();
    }
    
    return props;
}

public static JarFile getParentJarFile(Class content) {
    
    JarFile jar = null;
    
    // Simple name plus ".class", e.g. "Util.class", which getResource resolves relative to the
    // class's own package.
    String className = content.getName().substring(content.getName().lastIndexOf('.') + 1) + ".class";
    String jarPath = content.getResource(className).toString();
    
    // Only a jar: URL yields a path; a class loaded from a directory gives a file: URL and null is
    // returned.
    if (jarPath.startsWith("jar:file:")) {
        // skips "jar:file:" and cuts at the "!" before the entry path, keeping the leading "/" of an
        // absolute path
        jarPath = jarPath.substring(9, jarPath.lastIndexOf('!'));
        
        try {
            // Turns escapes such as %20 back into characters so the path matches the file system.
            jarPath = URLDecoder.decode(jarPath, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
        }  

        if (System.getProperty("file.separator").equals("\\")) {
            // A drive path such as "/C:/x.jar" drops its leading "/". "\\\\" is the replacement
            // text for a single backslash, because backslash is special in replaceAll replacements.
            jarPath = jarPath.substring(1).replaceAll("/", "\\\\");
        }
        else {
            jarPath = jarPath.replaceAll("/", System.getProperty("file.separator"));
        }

        try {
            // An open failure leaves jar null.
            jar = new JarFile(jarPath);
        }
        catch(IOException e) {
        }
    }
    
    return jar;
}
  
  

	
	
}
