/*
 * A URLClassLoader whose protected addURL is exposed as setURL, so jars or directories can be
 * added to its search path after construction.
 */
package jp.brisarex;

import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLStreamHandlerFactory;

/**
 * 後からURLを追加できるクラスローダ
 */

public class URLUnitLoader extends URLClassLoader
{

	public URLUnitLoader(URL[] urls)
	{
		super(urls);
	}

	public URLUnitLoader(URL[] urls, ClassLoader parent)
	{
		super(urls, parent);
	}

	public URLUnitLoader(URL[] urls, ClassLoader parent, URLStreamHandlerFactory factory)
	{
		super(urls, parent, factory);
	}

	public void setURL(URL url)
	{
		addURL(url);
	}
}
