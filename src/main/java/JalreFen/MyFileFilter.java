/*
 * Base type for palette formats, which a file chooser can show and which can read or write the
 * palette. The static lookups scan the MyFileFilters resource folder, load each class by name and
 * create the public, non-abstract subclasses through their no-argument constructors. They keep the
 * ones that can read or write, and sort them by class name. Each call rescans and returns new
 * instances.
 */
package JalreFen;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.filechooser.FileFilter;

public abstract class MyFileFilter extends FileFilter implements Comparable<MyFileFilter> {
	/**
	 * @return true if this can read files
	 */
	public abstract boolean canReadFile();

	/**
	 * Loads a file into the palette
	 * 
	 * @param file
	 */
	public abstract void readFile(File file);

	/**
	 * 
	 * @return true if this can write files
	 */
	public abstract boolean canWriteFile();

	/**
	 * Saves the current palette as a file
	 * 
	 * @param file
	 */
	public abstract void writeFile(File file);

	/**
	 * 
	 * @return The sufix of files associated with this filter
	 */
	public abstract String getSufix();

	@Override
	public int compareTo(MyFileFilter o) {
		// Orders filters alphabetically by simple class name, which fixes the order in the chooser
		// and which filter IO tries first.
		return this.getClass().getSimpleName().compareTo(o.getClass().getSimpleName());
	}

	/**
	 * Returns all file filters inside the MyFileFilters package that can write files
	 * 
	 * @return all write file filters
	 */
	public static MyFileFilter[] getWriteFileFilter() {
		ArrayList<MyFileFilter> myFileFilters = new ArrayList<MyFileFilter>();
		// Works both from a jar and from a class folder, because listResources handles both.
		for (File file : IO.listResources("MyFileFilters")) {
			if (!file.getName().endsWith(".class"))
				continue;
			try {
				Class<?> myFileFilter = Class
						.forName("JalreFen.MyFileFilters." +
								file.getName().substring(0, (file.getName().length() - ".class".length())));
				Class<?> myFileFilterSuperclass = myFileFilter.getSuperclass();
				boolean myFileFilterAdded = false;
				// Walks up the superclass chain so indirect subclasses count too; the chain ends
				// at null for non-subclasses.
				while (!myFileFilterAdded && myFileFilterSuperclass != null
						&& Modifier.isPublic(myFileFilter.getModifiers())
						&& !Modifier.isAbstract(myFileFilter.getModifiers())) {
					if (myFileFilterSuperclass.equals(MyFileFilter.class)) {
						try {
							// Needs a public no-argument constructor; otherwise the error is
							// printed and the class skipped.
							MyFileFilter current = (MyFileFilter) myFileFilter.getConstructor().newInstance();
							if (current.canWriteFile())
								myFileFilters.add(current);
						} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
								| InvocationTargetException | NoSuchMethodException | SecurityException e) {
							e.printStackTrace();
						}
						// Set even after a failed creation so the loop stops.
						myFileFilterAdded = true;
					} else {
						myFileFilterSuperclass = myFileFilterSuperclass.getSuperclass();
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		// Sorting uses compareTo, so the result order does not depend on listing order.
		Collections.sort(myFileFilters);
		return myFileFilters.toArray(new MyFileFilter[myFileFilters.size()]);
	}

	/**
	 * Returns all file filters inside the MyFileFilters package that can read files
	 * 
	 * @return all read file filters
	 */
	public static MyFileFilter[] getReadFileFilter() {
		ArrayList<MyFileFilter> myFileFilters = new ArrayList<MyFileFilter>();
		for (File file : IO.listResources("MyFileFilters")) {
			if (!file.getName().endsWith(".class"))
				continue;
			try {
				Class<?> myFileFilter = Class
						.forName("JalreFen.MyFileFilters." +
								file.getName().substring(0, (file.getName().length() - ".class".length())));
				Class<?> myFileFilterSuperclass = myFileFilter.getSuperclass();
				boolean myFileFilterAdded = false;
				while (!myFileFilterAdded && myFileFilterSuperclass != null
						&& Modifier.isPublic(myFileFilter.getModifiers())
						&& !Modifier.isAbstract(myFileFilter.getModifiers())) {
					if (myFileFilterSuperclass.equals(MyFileFilter.class)) {
						try {
							MyFileFilter current = (MyFileFilter) myFileFilter.getConstructor().newInstance();
							// Same scan as getWriteFileFilter, but keeps the filters that can
							// read.
							if (current.canReadFile())
								myFileFilters.add(current);
						} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
								| InvocationTargetException | NoSuchMethodException | SecurityException e) {
							e.printStackTrace();
						}
						myFileFilterAdded = true;
					} else {
						myFileFilterSuperclass = myFileFilterSuperclass.getSuperclass();
					}
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		Collections.sort(myFileFilters);
		return myFileFilters.toArray(new MyFileFilter[myFileFilters.size()]);
	}
}
