/*
 * Builds unit jars on disk for tests. compile writes a small UnitBaseCtrl subclass and compiles it
 * with the system Java compiler. write packs a manifest and every file under a class directory
 * into a jar. compile returns the directory it wrote into, which can be passed to write as
 * classes.
 */
package jp.brisarex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

/**
 * テスト用: ユニットのクラスとマニフェストから Jar を作る。
 */
public class UnitJar {

	/** doAction で「ユニット名 ran」と表示するユニット className をコンパイルし、クラスの置き場を返す */
	public static File compile(File dir, String className) throws Exception {
		// className must contain a dot: "a.b.C" gives package a.b and class C; with no dot,
		// substring(0, -1) throws.
		int dot = className.lastIndexOf('.');
		File source = new File(dir, className.replace('.', '/') + ".java");
		source.getParentFile().mkdirs();
		Files.write(source.toPath(), ("package " + className.substring(0, dot) + ";\n"
				+ "public class " + className.substring(dot + 1) + " extends jp.brisarex.UnitBaseCtrl {\n"
				+ "	public void doAction() { JpCommandRunning(\"jp.brisarex.navigate.setMassage('\" + getUnitName() + \" ran','I');\"); }\n"
				+ "	public void UnitInterfaceListener(String s) {}\n"
				+ "}\n").getBytes(StandardCharsets.UTF_8));
		// Compiles against the test class path so UnitBaseCtrl resolves; the class file lands next
		// to its source under dir, and the compiler's return code is not checked.
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", System.getProperty("java.class.path"), source.getPath());
		// Removing the source leaves only class files, so write packs no .java entries.
		source.delete();
		return dir;
	}

	/** マニフェストの行(manifest)と、classes があればその下のファイルすべてを jar に書く */
	public static File write(File jar, String manifest, File classes) throws Exception {
		jar.getParentFile().mkdirs();
		// The version header is prepended, so the manifest argument must end each of its lines
		// with a newline, or the last line is not read.
		Manifest mf = new Manifest(new ByteArrayInputStream(("Manifest-Version: 1.0\n" + manifest).getBytes(StandardCharsets.UTF_8)));
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), mf)) {
			if (classes != null) {
				try (Stream<Path> files = Files.walk(classes.toPath())) {
					for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
						// Entry names are relative to classes, and backslashes are turned into
						// forward slashes as jar paths require.
						out.putNextEntry(new JarEntry(classes.toPath().relativize(file).toString().replace('\\', '/')));
						out.write(Files.readAllBytes(file));
					}
				}
			}
		}
		return jar;
	}
}
