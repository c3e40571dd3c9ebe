/*
 * Test-side GUI driver that runs in its own JVM: main starts the target class's main on another
 * thread, then reads one step per line from standard input and carries it out against the live
 * Swing windows, printing results to standard output. Every lookup polls through await until
 * something matches; on timeout it prints timeout and exits with status 3, so a missing window
 * ends the child instead of hanging it. After the last step main prints done. The nested Run class
 * is the JUnit side: it launches this class with the test's classpath, writes every step at once
 * and collects the output lines for the assertions.
 */
package jp.brisarex;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jp.brisarex.socket.JpSocket;

/**
 * テスト用: プログラムを自分のプロセスで起動し、標準入力から受けた手順で画面を操作して結果を標準出力に書く。
 * Simplex は SecurityManager を入れて System.exit するので、テストはこのプロセスを外から待つ。
 */
public class GuiProbe {

	/**
	 * Limit in milliseconds for each await loop; Run uses it for process waits and twice this
	 * value for output().
	 */
	static final long WAIT_MS = 20000;
	/**
	 * Writes straight to the process's stdout descriptor in UTF-8 with autoflush, bypassing
	 * whatever System.out is set to.
	 */
	static PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);

	/** 手順: dialog, tree, select:木の道筋, port, type:コマンド, log:文字列, click:文字列, choose:ファイル, frame:題名, close:題名 */
	public static void main(String[] args) throws Exception {
		// The program gets its own thread because its main may block or never return while this
		// thread keeps reading steps; its exceptions are printed to the output.
		Thread program = new Thread(() -> {
			try {
				// The cast to Object passes the empty array as the single String[] argument
				// instead of spreading it as varargs.
				Class.forName(args[0]).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
			} catch (Exception e) {
				e.printStackTrace(out);
			}
		});
		program.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String step; (step = in.readLine()) != null;) {
			// Text after the first colon; a step without a colon gives indexOf -1, so arg becomes
			// the whole step.
			String arg = step.substring(step.indexOf(':') + 1);
			if (step.equals("dialog")) {
				JOptionPane pane = awaitPart(JDialog.class, JOptionPane.class);
				out.println("dialog: " + String.join(" / ", texts(pane)));
				// Setting OK on the pane closes its dialog; the following await waits until the
				// pane is hidden so that later steps do not find it again.
				SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
				await(() -> pane.isShowing() ? null : pane);
			} else if (step.equals("tree")) {
				TreeModel model = awaitPart(JFrame.class, JTree.class).getModel();
				// Prints one line per node, each a slash-joined path from the root.
				printTree(model, model.getRoot(), "tree: " + model.getRoot());
			} else if (step.startsWith("select:")) {
				JTree tree = awaitPart(JFrame.class, JTree.class);
				JTable table = awaitPart(JFrame.class, JTable.class);
				// Selection and table read run in one event-thread task, so the printed rows are
				// those present right after the selection is set.
				SwingUtilities.invokeAndWait(() -> {
					TreePath path = new TreePath(tree.getModel().getRoot());
					for (String name : arg.split("/")) {
						// Each segment is compared with every child's toString; a segment that
						// matches no child is skipped and leaves the path at the last node found.
						for (int i = 0; i < tree.getModel().getChildCount(path.getLastPathComponent()); i++) {
							Object child = tree.getModel().getChild(path.getLastPathComponent(), i);
							if (name.equals(child.toString())) path = path.pathByAddingChild(child);
						}
					}
					tree.setSelectionPath(path);
					// Prints columns 0 and 1 of each row as name = value.
					for (int row = 0; row < table.getRowCount(); row++) {
						out.println("table: " + table.getValueAt(row, 0) + " = " + table.getValueAt(row, 1));
					}
				});
			} else if (step.equals("port")) {
				// Polls until a TCP connect to localhost 10412 succeeds; try-with-resources closes
				// the socket at once, and returning it only signals success.
				await(() -> {
					try (JpSocket s = new JpSocket("localhost", 10412)) {
						return s;
					} catch (Exception e) {
						return null;
					}
				});
				out.println("port: 10412 open");
			} else if (step.startsWith("type:")) {
				JTextField field = awaitPart(JFrame.class, JTextField.class);
				SwingUtilities.invokeAndWait(() -> field.setText(arg));
				// The action event is queued with invokeLater so that a handler opening a modal
				// dialog cannot block this step-reading thread.
				SwingUtilities.invokeLater(() -> field.postActionEvent());
			} else if (step.startsWith("log:")) {
				JTextPane pane = awaitPart(JFrame.class, JTextPane.class);
				// Waits until the log pane contains arg, then echoes it so that the test can
				// assert the line appeared.
				await(() -> pane.getText().contains(arg) ? pane : null);
				out.println("log: " + arg);
			} else if (step.startsWith("click:")) {
				// Searches every showing window, dialogs included, for a button whose text equals
				// arg; menu items qualify since JMenuItem extends AbstractButton.
				AbstractButton button = awaitPart(Window.class, AbstractButton.class, b -> arg.equals(b.getText()));
				SwingUtilities.invokeLater(() -> button.doClick());
			} else if (step.startsWith("choose:")) {
				JFileChooser chooser = awaitPart(JDialog.class, JFileChooser.class);
				// Selecting and approving run in one queued task, so the chooser closes with
				// exactly this file.
				SwingUtilities.invokeLater(() -> {
					chooser.setSelectedFile(new File(arg));
					chooser.approveSelection();
				});
			} else if (step.startsWith("frame:")) {
				Frame frame = visibleFrame(arg);
				// For title T with labels A and B this prints frame: T A / B.
				out.println("frame: " + frame.getTitle() + " " + String.join(" / ", texts(frame)));
			} else if (step.startsWith("close:")) {
				Frame frame = visibleFrame(arg);
				// WINDOW_CLOSING makes the frame run its close handling as if the user had closed
				// it.
				SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
			}
		}
		// Reached only when standard input ends, which Run causes by closing its writer after
		// sending every step.
		out.println("done");
	}

	static Frame visibleFrame(String title) throws InterruptedException {
		return await(() -> {
			for (Window w : Window.getWindows()) {
				// Only a showing frame with an exactly equal title matches; a hidden frame with
				// that title is ignored.
				if (w instanceof Frame && w.isShowing() && title.equals(((Frame) w).getTitle())) return (Frame) w;
			}
			return null;
		});
	}

	/**
	 * Depth-first, so a node's line always comes before its children's lines.
	 */
	static void printTree(TreeModel model, Object node, String path) {
		out.println(path);
		for (int i = 0; i < model.getChildCount(node); i++) {
			Object child = model.getChild(node, i);
			printTree(model, child, path + "/" + child);
		}
	}

	static <T extends Component> T awaitPart(Class<? extends Window> window, Class<T> type) throws InterruptedException {
		return awaitPart(window, type, t -> true);
	}

	/** 表示中のwindow型の窓から、testに合うtype型の部品が見つかるまで待つ */
	static <T extends Component> T awaitPart(Class<? extends Window> window, Class<T> type, Predicate<T> test) throws InterruptedException {
		return await(() -> {
			for (Window w : Window.getWindows()) {
				// Only showing windows of the requested class are searched.
				T t = window.isInstance(w) && w.isShowing() ? find(w, type, test) : null;
				if (t != null) return t;
			}
			return null;
		});
	}

	/**
	 * Returns the first non-null value of what, polling every 100 ms; on timeout it prints timeout
	 * and ends the JVM with status 3, so the null return is never used by a caller.
	 */
	static <T> T await(Supplier<T> what) throws InterruptedException {
		long end = System.currentTimeMillis() + WAIT_MS;
		for (T t; System.currentTimeMillis() < end; Thread.sleep(100)) {
			if ((t = what.get()) != null) return t;
		}
		out.println("timeout");
		System.exit(3);
		return null;
	}

	/**
	 * Depth-first: a component is tested before its children, and the first match in component
	 * order wins.
	 */
	static <T extends Component> T find(Container c, Class<T> type, Predicate<T> test) {
		// メニュー項目はポップアップが開くまで部品の木に入らないので、JMenuからたどる
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(child) && test.test(type.cast(child))) return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type, test);
				if (t != null) return t;
			}
		}
		return null;
	}

	/**
	 * Collects non-null JLabel texts depth-first; unlike find it does not descend into JMenu popup
	 * contents.
	 */
	static List<String> texts(Container c) {
		List<String> texts = new ArrayList<>();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel && ((JLabel) child).getText() != null) texts.add(((JLabel) child).getText());
			if (child instanceof Container) texts.addAll(texts((Container) child));
		}
		return texts;
	}

	/** テスト側: GuiProbe を別プロセスで起動し、手順を渡して出力を集める */
	public static class Run implements AutoCloseable {
		final Process process;
		/**
		 * Guarded by its own monitor: the reader thread appends and notifies, output() waits on
		 * it.
		 */
		final List<String> lines = new ArrayList<>();

		public Run(String mainClass, File dir, String... steps) throws Exception {
			// Runs java from the current java.home with the same classpath, using the test folder
			// as working directory and merging stderr into the captured output.
			process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", System.getProperty("java.class.path"), GuiProbe.class.getName(), mainClass)
					.directory(dir).redirectErrorStream(true).start();
			// Drains the child's output as it arrives, so the child does not stall on a full pipe;
			// being a daemon, it never keeps the test JVM alive.
			Thread reader = new Thread(() -> {
				try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
					for (String line; (line = r.readLine()) != null;) {
						synchronized (lines) {
							lines.add(line);
							lines.notifyAll();
						}
					}
				} catch (Exception e) {
				}
			});
			reader.setDaemon(true);
			reader.start();
			// Steps go out newline-joined with a trailing newline, and closing the writer signals
			// end of input, which ends the probe's step loop.
			try (Writer w = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
				w.write(String.join("\n", steps) + "\n");
			}
		}

		/** "done" か "timeout" が出るか、プロセスが終わるまで待って出力を返す */
		public String output() throws InterruptedException {
			return output("done");
		}

		/** line か "timeout" が出るか、プロセスが終わるまで待って出力を返す */
		public String output(String line) throws InterruptedException {
			// Twice WAIT_MS, so a step that times out in the child, which exits after WAIT_MS, is
			// seen before this wait runs out.
			long end = System.currentTimeMillis() + 2 * WAIT_MS;
			synchronized (lines) {
				// Stops on the wanted line, a timeout line, the child's exit or the deadline; in
				// every case the output so far is returned for the caller's asserts.
				while (!lines.contains(line) && !lines.contains("timeout") && process.isAlive() && System.currentTimeMillis() < end) {
					lines.wait(200);
				}
				return String.join("\n", lines);
			}
		}

		public boolean exited() throws InterruptedException {
			return process.waitFor(WAIT_MS, TimeUnit.MILLISECONDS);
		}

		public void close() throws InterruptedException {
			// Kills the child even after a passing test, since its windows can keep that JVM
			// running.
			process.destroyForcibly();
			process.waitFor(WAIT_MS, TimeUnit.MILLISECONDS);
		}
	}
}
