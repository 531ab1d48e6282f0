package tests;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarFile;

import org.junit.jupiter.api.Test;

/** Started from the jar, both editors find all their plug-in classes. */
class JarDiscoveryIT {
	static int found(ClassLoader loader, String type, String method) throws Exception {
		return ((Object[]) loader.loadClass(type).getMethod(method).invoke(null)).length;
	}

	@Test
	void pluginsAreFoundInsideTheJar() throws Exception {
		File jar = new File(System.getProperty("jar"));
		try (JarFile file = new JarFile(jar)) {
			assertEquals("IxmeTo.Main", file.getManifest().getMainAttributes().getValue("Main-Class"));
		}
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() },
				ClassLoader.getPlatformClassLoader())) {
			assertEquals(4, found(loader, "IxmeTo.GraphicFormat", "getGraphicFormats"));
			assertEquals(11, found(loader, "IxmeTo.Tool", "getTools"));
			assertEquals(6, found(loader, "IxmeTo.ImageConverter", "getImageConverters"));
			assertEquals(3, found(loader, "IxmeTo.MyFileFilter", "getReadFileFilter"));
			assertEquals(4, found(loader, "JalreFen.MyFileFilter", "getReadFileFilter"));
			assertEquals(3, found(loader, "JalreFen.MyFileFilter", "getWriteFileFilter"));
			assertEquals(1, found(loader, "JalreFen.FadeAlgorithm", "getFadeAlgorithms"));
		}
	}
}
