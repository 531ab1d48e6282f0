/*
 * Base for converters that turn a BufferedImage into a 2D int array, ordered by their display
 * names. getImageConverters lists the .class resources in the ImageConverters directory and loads
 * each as IxmeTo.ImageConverters.<name>. It instantiates, through a public no-argument
 * constructor, each public non-abstract class that has ImageConverter somewhere in its superclass
 * chain, and returns the result sorted by name.
 */
package IxmeTo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;

public abstract class ImageConverter implements Comparable<ImageConverter> {

    public abstract int[][] convert(BufferedImage image);

    @Override
    public abstract String toString();

    public abstract String getToolTip();

    @Override
    public int compareTo(ImageConverter o) {
        return toString().compareTo(o.toString());
    }

    public static ImageConverter[] getImageConverters() {
        ArrayList<ImageConverter> imageConverters = new ArrayList<ImageConverter>();
        File[] files = IO.listResources("ImageConverters");
        for(File file : files) {
            if(file.getName().endsWith(".class")) {
                try {
                    Class<?> imageConverter = Class.forName("IxmeTo.ImageConverters."+file.getName().substring(0,file.getName().length()-".class".length()));
                    Class<?> imageConverterSuperclass = imageConverter.getSuperclass();
                    boolean imageConverterAdded = false;
                    // Walks up the superclass chain until ImageConverter is found or the chain
                    // ends at null. Interfaces, abstract and non-public classes never enter the
                    // loop.
                    while(!imageConverterAdded && imageConverterSuperclass != null && Modifier.isPublic(imageConverter.getModifiers()) && !Modifier.isAbstract(imageConverter.getModifiers())) {
                        if(imageConverterSuperclass.equals(ImageConverter.class)) {
                            try {
                                ImageConverter current = (ImageConverter)imageConverter.getConstructor().newInstance();
                                imageConverters.add(current);
                            } catch(InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
                                e.printStackTrace();
                            }
                            // Set even when construction failed, so the search for this class
                            // stops either way.
                            imageConverterAdded = true;
                        } else {
                            imageConverterSuperclass = imageConverterSuperclass.getSuperclass();
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        Collections.sort(imageConverters);
        return imageConverters.toArray(new ImageConverter[imageConverters.size()]);
    }

}
