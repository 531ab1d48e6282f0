package IxmeTo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.filechooser.FileFilter;

/**
 * All filefilter, which should be read when using IO
 * All filefilters in the myfilefilers must be subclass this class
 */
public abstract class MyFileFilter extends FileFilter implements Comparable<MyFileFilter> {
	
	/**
	 * Can this filefilter be used to read Files
	 * @return Can this filefilter be used to read Files
	 */
	public abstract boolean canReadFile();
	
	/**
	 * Reads the File
	 * @param file - To reade 
	 */
	public abstract void readFile(File file);
	
	/**
	 * Can this filefilter be used to write Files
	 * @return Can this filefilter be used to write Files
	 */
	public abstract boolean canWriteFile();
	
	/**
	 * Writes the File
	 * @param file - To save 
	 */
	public abstract void writeFile(File file);
	
	/**
	 * Returns the File sufix
	 * @return The File sufix
	 */
	public abstract String getSufix();
	
	/**
	 * Compares two Filters
	 */
	@Override
	public int compareTo(MyFileFilter o) {
		// Orders filters alphabetically by class simple name. Two instances of the same class
		// compare equal.
		return this.getClass().getSimpleName().compareTo(o.getClass().getSimpleName());
	}
	
	/**
	 * Returns all FileFilter, which can be used by the IO to
	 * write any GraphicFormat
	 * @return All FileFilter, which can to write Files
	 */
	public static MyFileFilter[] getWriteFileFilter() {
		// Finds filters by listing .class files in the MyFileFilters resource folder and loading
		// each by name. For example, Foo.class becomes IxmeTo.MyFileFilters.Foo.
		ArrayList<MyFileFilter> myFileFilters = new ArrayList<MyFileFilter>();
		final File[] resourceFiles = IO.listResources("MyFileFilters");
		for (File file : resourceFiles) {
			if (file.getName().endsWith(".class")) {
				try {
					Class<?> myFileFilter = Class.forName("IxmeTo.MyFileFilters."
							+ file.getName().substring(0, file.getName().length() - ".class".length()));
					Class<?> myFileFilterSuperclass = myFileFilter.getSuperclass();
					boolean myFileFilterAdded = false;
					// Walks up the superclass chain until MyFileFilter is found, so indirect
					// subclasses count too. Non-public or abstract classes never enter the loop,
					// and it ends at Object's null superclass.
					while(myFileFilterAdded == false && myFileFilterSuperclass != null
							&& Modifier.isPublic(myFileFilter.getModifiers()) 
							&& !Modifier.isAbstract(myFileFilter.getModifiers())) {
						if(myFileFilterSuperclass.equals(MyFileFilter.class)) {
							try {
								// Needs a public no-argument constructor. A failure is printed and
								// the class is skipped, and the walk still stops.
								MyFileFilter current = (MyFileFilter) myFileFilter.getConstructor().newInstance();
								if(current.canWriteFile()) {
									myFileFilters.add(current);
								}
							} catch (
									InstantiationException | 
									IllegalAccessException |
									IllegalArgumentException |
									InvocationTargetException |
									NoSuchMethodException |
									SecurityException e
							) {
								e.printStackTrace();
							}
							myFileFilterAdded = true;
						}
						myFileFilterSuperclass = myFileFilterSuperclass.getSuperclass();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Uses compareTo, so the result is sorted by class name.
		Collections.sort(myFileFilters);
		return myFileFilters.toArray(new MyFileFilter[myFileFilters.size()]);
	}
	
	/**
	 * Returns all FileFilter, which can be used by the IO to
	 * read any GraphicFormat
	 * @return All FileFilter, which can to read Files
	 */
	public static MyFileFilter[] getReadFileFilter() {
		// Same discovery as getWriteFileFilter, but keeps the filters whose canReadFile is true.
		ArrayList<MyFileFilter> myFileFilters = new ArrayList<MyFileFilter>();
		final File[] resourceFiles = IO.listResources("MyFileFilters");
		for (File file : resourceFiles) {
			if (file.getName().endsWith(".class")) {
				try {
					Class<?> myFileFilter = Class.forName("IxmeTo.MyFileFilters."
							+ file.getName().substring(0, file.getName().length() - ".class".length()));
					Class<?> myFileFilterSuperclass = myFileFilter.getSuperclass();
					boolean myFileFilterAdded = false;
					while(myFileFilterAdded == false && myFileFilterSuperclass != null
							&& Modifier.isPublic(myFileFilter.getModifiers()) 
							&& !Modifier.isAbstract(myFileFilter.getModifiers())) {
						if(myFileFilterSuperclass.equals(MyFileFilter.class)) {
							try {
								MyFileFilter current = (MyFileFilter) myFileFilter.getConstructor().newInstance();
								if(current.canReadFile()) {
									myFileFilters.add(current);
								}
							} catch (
									InstantiationException | 
									IllegalAccessException |
									IllegalArgumentException |
									InvocationTargetException |
									NoSuchMethodException |
									SecurityException e
							) {
								e.printStackTrace();
							}
							myFileFilterAdded = true;
						}
						myFileFilterSuperclass = myFileFilterSuperclass.getSuperclass();
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		Collections.sort(myFileFilters);
		return myFileFilters.toArray(new MyFileFilter[myFileFilters.size()]);
	}
}
