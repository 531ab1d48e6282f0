/*
 * The base class for gradient algorithms, where each subclass supplies only lerp. Fade fills the
 * run of palette slots between two points, counting by linear index and including both ends.
 * getFadeAlgorithms finds subclasses in the FadeAlgorithms resources by reflection, builds each
 * one with its public no-argument constructor and sorts them by name.
 */
package JalreFen;

import java.awt.Color;
import java.awt.Point;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;

public abstract class FadeAlgorithm implements Comparable<FadeAlgorithm>{
	private final String name;
	@SuppressWarnings("unused") private FadeAlgorithm(){name = null;}
	public FadeAlgorithm(String name){
		this.name = name;
	}
	public Color[] Fade(Point a, Point b){
		// The run is counted by linear index, so it can wrap across rows. For example, (14,0) is
		// 14 and (1,1) is 17, which gives 4 entries. If b comes before a, the size is negative and
		// the array creation throws.
		Color[] result = new Color[pointToLocation(b) - pointToLocation(a) + 1];
		result[0] = Main.gui.paletteView().getColor(a.x, a.y);
		result[result.length-1] = Main.gui.paletteView().getColor(b.x, b.y);
		for(int i=1; i < result.length -1; i++){
			// The fraction is i/(n-1); for 4 entries the inner colours get 1/3 and 2/3.
			result[i] = lerp(result[0], result[result.length - 1], (double)i / (result.length - 1));
		}
		return result;
	}
	public abstract Color lerp(Color start, Color end, double fraction);

	public static int pointToLocation(Point point){
		return point.y * 16 + point.x;
	}
	@Override public String toString(){
		return name;
	}
	/**
	 * Sorting compares names, so the list comes out in alphabetical order.
	 */
	@Override public int compareTo(FadeAlgorithm fadeAlgorithm){
		return toString().compareTo(fadeAlgorithm.toString());
	}
	/**
	 * Any two instances of the same class are equal, and the name is ignored.
	 */
	@Override public boolean equals(Object obj){
		if (this == obj)
			return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
		return true;
	}
	
	//gets all the possible fade algorithms 
	public static FadeAlgorithm[] getFadeAlgorithms(){
		ArrayList<FadeAlgorithm> fadeAlgorithms = new ArrayList<FadeAlgorithm>(); 
		File files[] = IO.listResources("FadeAlgorithms");
		for(File file: files){
			if(file.getName().endsWith(".class")){
				try{
					// The class name is the file name without ".class", placed in package
					// JalreFen.FadeAlgorithms; for example, X.class becomes
					// JalreFen.FadeAlgorithms.X.
					Class<?> fadeAlgorithm = Class.forName("JalreFen.FadeAlgorithms." + file.getName().substring(0, file.getName().length() - ".class".length()));
					Class<?> fadeAlgorithmSuperclass = fadeAlgorithm.getSuperclass();
					boolean fadeAlgorithmAdded = false;
					// The loop walks the superclass chain, so indirect subclasses count too. It
					// ends at Object's null superclass, and it never runs for classes that are
					// abstract or not public.
					while(!fadeAlgorithmAdded && fadeAlgorithmSuperclass != null && Modifier.isPublic(fadeAlgorithm.getModifiers()) && !Modifier.isAbstract(fadeAlgorithm.getModifiers())){
						if(fadeAlgorithmSuperclass.equals(FadeAlgorithm.class)){
							try{
								fadeAlgorithms.add((FadeAlgorithm)fadeAlgorithm.getConstructor().newInstance());		
							}catch(InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e){
								// A class that cannot be built is printed and skipped. The flag is
								// still set so the loop ends.
								e.printStackTrace();
							}
							fadeAlgorithmAdded = true;
						}else{
							fadeAlgorithmSuperclass = fadeAlgorithmSuperclass.getSuperclass();
						}
					}
				}catch(ClassNotFoundException e){
					e.printStackTrace();
				}
			}
		}
		Collections.sort(fadeAlgorithms);
		return fadeAlgorithms.toArray(new FadeAlgorithm[fadeAlgorithms.size()]);
	}
}
