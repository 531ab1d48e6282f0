/*
 * Base for the pixel encodings the editor reads and writes, each giving its color and palette
 * counts and converting between raw bytes and arrays of color indices. getGraphicFormats finds
 * implementations at run time by listing class files in the GraphicFormats resources, loading and
 * instantiating each one. It returns them sorted by display name through compareTo.
 */
package IxmeTo;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;

public abstract class GraphicFormat implements Comparable<GraphicFormat>{
	public abstract String toString();
	public abstract int paletteSize();
	public abstract int colors();
	public abstract int numberOfPalettes();
	public abstract int[] bytesToGraphic(byte[] bytes);
	public abstract byte[] graphicToBytes(int[] graphic);
	public abstract int getGraphicSize(int byteSize);
	public abstract int getByteSize(int graphicSize);
	
	public int compareTo(GraphicFormat o) {
		return toString().compareTo(o.toString());
	}
	
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// Any two instances of the same class are equal, whatever their state.
		if (getClass() == obj.getClass()) return true;
		return false;
	}
	
	public static GraphicFormat[] getGraphicFormats(){
		final ArrayList<GraphicFormat> graphicFormats = new ArrayList<GraphicFormat>();
		// Every class file here must be in package IxmeTo.GraphicFormats and have a
		// public no-arg constructor.
		for(final File file : IO.listResources("GraphicFormats")){
			if(file.getName().endsWith(".class")){
				try {
					final Class<?> graphicFormat = Class.forName("IxmeTo.GraphicFormats." + file.getName().substring(0, file.getName().length()-".class".length()));
					Class<?> graphicFormatSuperclass = graphicFormat.getSuperclass();
					boolean graphicFormatAdded = false;
					// walk up the hierarchy of public, concrete classes until GraphicFormat is found
					while(!graphicFormatAdded && graphicFormatSuperclass != null && Modifier.isPublic(graphicFormat.getModifiers()) && !Modifier.isAbstract(graphicFormat.getModifiers())){
						if(graphicFormatSuperclass.equals(GraphicFormat.class)){
							try {
								final GraphicFormat current = (GraphicFormat) graphicFormat.getConstructor().newInstance();
								graphicFormats.add(current);
							} catch (InstantiationException | IllegalAccessException
									| IllegalArgumentException | InvocationTargetException
									| NoSuchMethodException | SecurityException e) {
								e.printStackTrace();
							}
							// Set even when construction failed, so the loop ends and that class
							// is left out.
							graphicFormatAdded = true;
						}else{
							graphicFormatSuperclass = graphicFormatSuperclass.getSuperclass();
						}
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		Collections.sort(graphicFormats);
		return graphicFormats.toArray(new GraphicFormat[graphicFormats.size()]);
	}
}
