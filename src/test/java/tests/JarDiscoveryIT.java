/*
 * Checks that the built jar names IxmeTo.Main as its main class, then copies the "classes"
 * directory beside the jar into a folder whose name holds a space. From the jar and from that
 * folder in turn, it counts what each editor's static plug-in getters return. Each location gets
 * its own class loader whose parent is the platform loader, so the editor classes come from that
 * location and not from the test classpath. The "jar" system property must name the jar file.
 */
package tests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

/** Started from the jar or from class files, both editors find all their plug-in classes. */
class JarDiscoveryIT {
	/**
	 * Loads the type through the given loader, calls the named public no-argument method with a
	 * null receiver (so it must be static) and counts the elements of the array it returns.
	 */
	static int found(ClassLoader loader, String type, String method) throws Exception {
		return ((Object[]) loader.loadClass(type).getMethod(method).invoke(null)).length;
	}

	@Test
	void pluginsAreFoundInsideTheJarAndInAFolderWithASpace() throws Exception {
		File jar = new File(System.getProperty("jar"));
		try (JarFile file = new JarFile(jar)) {
			assertEquals("IxmeTo.Main", file.getManifest().getMainAttributes().getValue("Main-Class"));
		}
		Path classes = jar.toPath().resolveSibling("classes");
		Path folder = jar.toPath().resolveSibling("class folder");
		try (Stream<Path> files = Files.walk(classes)) {
			for (Path from : files.toList()) {
				// Relativizing against the source and resolving in the target keeps the tree's
				// layout; Files.walk yields each directory before its contents, so each folder
				// exists before files are copied into it.
				Path to = folder.resolve(classes.relativize(from).toString());
				if (Files.isDirectory(from))
					Files.createDirectories(to);
				else
					Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		for (URL where : new URL[] { jar.toURI().toURL(), folder.toUri().toURL() }) {
			// Closing the loader at the end of each pass frees the jar before the next location is
			// tried.
			try (URLClassLoader loader = new URLClassLoader(new URL[] { where }, ClassLoader.getPlatformClassLoader())) {
				assertEquals(4, found(loader, "IxmeTo.GraphicFormat", "getGraphicFormats"), where.toString());
				assertEquals(11, found(loader, "IxmeTo.Tool", "getTools"));
				assertEquals(6, found(loader, "IxmeTo.ImageConverter", "getImageConverters"));
				assertEquals(3, found(loader, "IxmeTo.MyFileFilter", "getReadFileFilter"));
				assertEquals(4, found(loader, "JalreFen.MyFileFilter", "getReadFileFilter"));
				assertEquals(3, found(loader, "JalreFen.MyFileFilter", "getWriteFileFilter"));
				assertEquals(1, found(loader, "JalreFen.FadeAlgorithm", "getFadeAlgorithms"));
			}
		}
	}
}
