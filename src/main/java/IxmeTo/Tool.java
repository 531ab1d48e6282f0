/*
 * Abstract base for the editor's tools: each subclass supplies its icon, hotkey, name, tooltip,
 * toolbar priority and mouse callbacks. getTools scans the "Tools" resources for .class files and
 * loads each one as IxmeTo.Tools.<name>. It then creates, through the public no-argument
 * constructor, every public, non-abstract class whose superclass chain reaches Tool. The instances
 * come back sorted by toolNumber through compareTo.
 */
package IxmeTo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.KeyStroke;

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

	public abstract void mouseDragged(int x, int y, int modifiers);

	public abstract void mouseMoved(int x, int y, int modifiers);

	public abstract void mouseClicked(int x, int y, int mouseButton);

	public abstract void mouseEntered(int x, int y, int modifiers);

	public abstract void mouseExited(int x, int y, int modifiers);

	public abstract void mousePressed(int x, int y, int mouseButton);

	public abstract void mouseReleased(int x, int y, int mouseButton);

	public abstract void toolDeselected();

	@Override
	public int compareTo(Tool o) {
		// Lower toolNumber sorts first; for example, 1 against 3 gives -2, so tool 1 comes before
		// tool 3.
		return toolNumber() - o.toolNumber();
	}

	public static Tool[] getTools() {
		List<Tool> tools = new ArrayList<Tool>();
		for (File file : IO.listResources("Tools")) {
			if (file.getName().endsWith(".class")) {
				try {
					// Strips the ".class" suffix, so "A.class" is loaded as "IxmeTo.Tools.A".
					Class<?> tool = Class.forName("IxmeTo.Tools."
							+ file.getName().substring(0,
									file.getName().length() - ".class".length()));
					Class<?> toolSuperclass = tool.getSuperclass();
					boolean added = false;
					// Walks up the superclass chain, so indirect subclasses of Tool count too. The
					// public and non-abstract checks never change inside the loop, so a class
					// failing them is skipped at once.
					while (!added && toolSuperclass != null
							&& Modifier.isPublic(tool.getModifiers())
							&& !Modifier.isAbstract(tool.getModifiers())) {
						if (toolSuperclass.equals(Tool.class)) {
							try {
								Tool current = (Tool) tool.getConstructor()
										.newInstance();
								tools.add(current);
							} catch (InstantiationException
									| IllegalAccessException
									| IllegalArgumentException
									| InvocationTargetException
									| NoSuchMethodException
									| SecurityException e) {
								e.printStackTrace();
							}
							// Set even when construction failed, so the loop ends and a broken
							// class is just left out.
							added = true;
						} else {
							toolSuperclass = toolSuperclass.getSuperclass();
						}
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		Collections.sort(tools);
		return tools.toArray(new Tool[tools.size()]);
	}
}
