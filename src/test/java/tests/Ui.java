package tests;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

import IxmeTo.Main;

/**
 * Drives both editors as a user does: starts them through their Main classes, clicks, presses
 * keys and answers their dialogs on the event thread.
 */
public final class Ui {
	private Ui() {
	}

	/** Starts the graphics editor as its Main does and waits for its window. */
	public static void startGraphicEditor(String... args) {
		closeLookAndFeelMessages();
		Main.main(args);
		waitFor(() -> Main.gui != null && Main.gui.isVisible());
		idle();
	}

	/** Starts the palette editor alone as its Main does and waits for its window. */
	public static void startPaletteEditor(String... args) {
		closeLookAndFeelMessages();
		JalreFen.Main.main(args);
		waitFor(() -> JalreFen.Main.gui != null && JalreFen.Main.gui.isVisible());
		idle();
	}

	/** On Linux each GUI.init() shows a modal "Look and Feel" message; this clicks its OK. */
	private static void closeLookAndFeelMessages() {
		Thread closer = new Thread(() -> {
			while (true) {
				Dialog message = visibleDialog("Look and Feel Exception");
				if (message != null) {
					SwingUtilities.invokeLater(() -> button(message, "OK").doClick());
				}
				sleep(50);
			}
		});
		closer.setDaemon(true);
		closer.start();
	}

	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			sleep(20);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public static <T> T edt(Callable<T> task) {
		Object[] result = new Object[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					result[0] = task.call();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		@SuppressWarnings("unchecked")
		T t = (T) result[0];
		return t;
	}

	public static void act(Runnable task) {
		edt(() -> {
			task.run();
			return null;
		});
	}

	/** Waits until the event thread has handled everything queued so far. */
	public static void idle() {
		act(() -> {
		});
		act(() -> {
		});
	}

	/** Queues a task that may open a modal dialog, without waiting for it. */
	public static void later(Runnable task) {
		SwingUtilities.invokeLater(task);
	}

	public static Dialog visibleDialog(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isVisible() && title.equals(((Dialog) w).getTitle()))
				return (Dialog) w;
		}
		return null;
	}

	public static Dialog dialog(String title) {
		waitFor(() -> visibleDialog(title) != null);
		return visibleDialog(title);
	}

	/** Waits for the dialog a queued task opens, lets answer act on it and waits until it closes. */
	public static void answer(String title, java.util.function.Consumer<Dialog> answer) {
		Dialog d = dialog(title);
		act(() -> answer.accept(d));
		waitFor(() -> !d.isVisible());
		idle();
	}

	public static <T extends Component> List<T> all(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add(type.cast(root));
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents())
				found.addAll(all(c, type));
		}
		if (root instanceof javax.swing.JMenu) {
			for (Component c : ((javax.swing.JMenu) root).getMenuComponents())
				found.addAll(all(c, type));
		}
		return found;
	}

	public static <T extends Component> T find(Component root, Class<T> type, Predicate<T> which) {
		for (T t : all(root, type)) {
			if (which.test(t))
				return t;
		}
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	public static JButton button(Component root, String text) {
		return find(root, JButton.class, b -> text.equals(b.getText()));
	}

	public static JMenuItem menuItem(String text) {
		return find(Main.gui.getJMenuBar(), JMenuItem.class, m -> text.equals(m.getText()));
	}

	public static void click(AbstractButton button) {
		act(button::doClick);
		idle();
	}

	/** Sends one mouse event with the given button and modifier masks to a component. */
	public static void mouse(Component c, int id, int x, int y, int button, int modifiers) {
		int buttonMask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK
				: button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0;
		int mask = id == MouseEvent.MOUSE_RELEASED ? modifiers : modifiers | buttonMask;
		act(() -> c.dispatchEvent(new MouseEvent(c, id, System.currentTimeMillis(), mask, x, y, 1, false,
				id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.NOBUTTON : button)));
	}

	public static void press(Component c, int x, int y, int button, int modifiers) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, button, modifiers);
	}

	/** Presses the left or right button on a component and lets it go again at the same place. */
	public static void clickAt(Component c, int x, int y, int button, int modifiers) {
		mouse(c, MouseEvent.MOUSE_PRESSED, x, y, button, modifiers);
		mouse(c, MouseEvent.MOUSE_RELEASED, x, y, button, modifiers);
	}

	/** Sends a key stroke to a component of a window, which reaches the window's key bindings. */
	public static void key(Component c, int keyCode, int modifiers) {
		act(() -> {
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, keyCode,
					KeyEvent.CHAR_UNDEFINED));
			c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, keyCode,
					KeyEvent.CHAR_UNDEFINED));
		});
		idle();
	}

	public static void type(Component c, char ch) {
		act(() -> c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
				KeyEvent.VK_UNDEFINED, ch)));
		idle();
	}

	/** Answers the open file chooser with a file, after choosing the filter whose text starts so. */
	public static void chooseFile(File file, String filter) {
		chooseFile(file, filter, null);
	}

	/** The same, pressing the given button of the "Confirm Save as" question that follows. */
	public static void chooseFile(File file, String filter, String confirm) {
		Dialog[] open = new Dialog[1];
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isVisible() && !all(w, JFileChooser.class).isEmpty())
					open[0] = (Dialog) w;
			}
			return open[0] != null;
		});
		Dialog shown = open[0];
		JFileChooser chooser = all(shown, JFileChooser.class).get(0);
		act(() -> {
			if (filter != null) {
				for (FileFilter f : chooser.getChoosableFileFilters()) {
					if (f.getDescription().startsWith(filter))
						chooser.setFileFilter(f);
				}
			}
			chooser.setSelectedFile(file);
		});
		later(chooser::approveSelection);
		if (confirm != null)
			answer("Confirm Save as", d -> button(d, confirm).doClick());
		waitFor(() -> !shown.isVisible());
		idle();
	}

	/** 256 RGB triples, every value a multiple of 8 as the palette cells keep them. */
	public static int[] palette(int seed) {
		int[] p = new int[768];
		for (int i = 0; i < p.length; i++)
			p[i] = (i * 8 + seed * 40 + i / 3 * 16) % 256;
		return p;
	}

	public static byte[] bytes(int[] values) {
		byte[] b = new byte[values.length];
		for (int i = 0; i < values.length; i++)
			b[i] = (byte) values[i];
		return b;
	}

	public static File tempDir() {
		try {
			File dir = new File("target/files");
			dir.mkdirs();
			return Files.createTempDirectory(dir.toPath(), "t").toFile();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	public static File write(File file, byte[] bytes) {
		try {
			Files.write(file.toPath(), bytes);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	public static byte[] read(File file) {
		try {
			return Files.readAllBytes(file.toPath());
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
