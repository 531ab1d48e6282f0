package IxmeTo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Base class for editor tools. getTools creates them and sorts them by toolNumber, which also
 * fixes their toolbar and menu order.
 */
public abstract class Tool implements Comparable<Tool>
{
	public abstract Icon getIcon();

	public abstract KeyStroke getHotkey();

	public abstract String toString();

	public abstract String getToolTip();

	/**
	 * @return this tools priority in the toolbar
	 */
	public abstract int toolNumber();

	public abstract void mouseDragged(int x, int y, int p);

	public abstract void mouseMoved(int x, int y, int p);

	public abstract void mouseClicked(int x, int y, int p);

	public abstract void mouseEntered(int x, int y, int p);

	public abstract void mouseExited(int x, int y, int p);

	public abstract void mousePressed(int x, int y, int p);

	public abstract void mouseReleased(int x, int y, int p);

	public abstract void toolDeselected();

	@Override
	public int compareTo(Tool o) {
		// A lower toolNumber sorts first, so a tool numbered 1 comes before one numbered 3.
		return toolNumber() - o.toolNumber();
	}

	/**
	 * Creates one instance of every public, non-abstract class in the Tools resources that has
	 * Tool as an ancestor, using its no-arg constructor. Failures are printed and skipped. The
	 * result is empty if nothing qualifies.
	 */
	public static Tool[] getTools() {
		List<Tool> t = new ArrayList<Tool>();
		for (File f : IO.listResources("Tools")) {
			if (f.getName().endsWith(".class")) {
				try {
					Class<?> c = Class.forName("IxmeTo.Tools."
							+ f.getName().substring(0,
									f.getName().length() - ".class".length()));
					Class<?> sup = c.getSuperclass();
					boolean added = false;
					// Walks up the superclass chain until Tool is found or the chain ends. The
					// modifier checks never change inside the loop, so an abstract or non-public
					// class never enters it.
					while (!added && sup != null
							&& Modifier.isPublic(c.getModifiers())
							&& !Modifier.isAbstract(c.getModifiers())) {
						if (sup.equals(Tool.class)) {
							try {
								Tool i = (Tool) c.getConstructor()
										.newInstance();
								t.add(i);
							} catch (InstantiationException
									| IllegalAccessException
									| IllegalArgumentException
									| InvocationTargetException
									| NoSuchMethodException
									| SecurityException e) {
								e.printStackTrace();
							}
							// Set even when construction failed, so the walk ends rather than
							// climbing past Tool.
							added = true;
						} else {
							sup = sup.getSuperclass();
						}
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		Collections.sort(t);
		return t.toArray(new Tool[t.size()]);
	}
}
