/*
 * Starts a local HTTP version server as a separate process and drives both editors' version checks
 * on background threads against it, answering any dialog they raise. The server prints one line
 * per answered request, and a reader thread moves those lines into the shared requests queue, so
 * each test counts server hits by polling it. Tests rewrite the shared versions file, and
 * startServer must run first.
 */
package tests;

import static org.junit.jupiter.api.Assertions.*;
import static tests.Ui.*;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Both editors' start-up version checks against the stand-in version server. */
class VersionCheckTest {
	static Process server;
	static File versions;
	static BlockingQueue<String> requests = new LinkedBlockingQueue<String>();

	@BeforeAll
	static void startServer() throws Exception {
		versions = new File(tempDir(), "Version.txt");
		// Version 4 for both editors is what the first test expects to trigger the new-version
		// dialog.
		write(versions, "Palette Editor=4\nGraphic Editor=4\n".getBytes());
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"stubs/version-server/VersionServer.java", "0", versions.getPath()).redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
		String serving = out.readLine();
		// The server's first output line ends in its port, for example "…:51234", which becomes
		// the proxy port.
		System.setProperty("http.proxyPort", serving.substring(serving.lastIndexOf(':') + 1));
		// Every later output line is one request, queued for the tests; the daemon flag keeps this
		// thread from holding the JVM open.
		Thread reader = new Thread(() -> out.lines().forEach(requests::add));
		reader.setDaemon(true);
		reader.start();
	}

	@AfterAll
	static void stopServer() {
		server.destroy();
	}

	/** Runs a check as the editors do at start-up, answering its dialog, if one comes, as given. */
	static boolean check(Runnable checkVersion, String answer) throws Exception {
		Thread checking = new Thread(checkVersion);
		checking.start();
		boolean asked = false;
		// Polls every 50 ms until the check ends, clicking the button whose text starts with
		// answer; a null answer never clicks and so always returns false.
		while (checking.isAlive()) {
			if (answer != null && visibleDialog("Nev Version available") != null) {
				answer("Nev Version available",
						d -> find(d, JButton.class, b -> b.getText().startsWith(answer)).doClick());
				asked = true;
			}
			checking.join(50);
		}
		return asked;
	}

	@Test
	void newerVersionOffersNeverToShowAgain() throws Exception {
		for (String program : new String[] { "PaletteEditor", "GraphicEditor" }) {
			Runnable checkVersion = program.startsWith("Palette") ? JalreFen.VersionControl::checkVersion
					: IxmeTo.VersionControl::checkVersion;
			// Clears the stored choice so each program starts with checking enabled.
			Preferences.userRoot().node(program).remove("VersionControle");
			assertTrue(check(checkVersion, "OK"), program);
			assertNotNull(requests.poll(10, TimeUnit.SECONDS));
			assertNull(Preferences.userRoot().node(program).get("VersionControle", null));

			// The button starting with "Neve" makes the editor store "disabled".
			assertTrue(check(checkVersion, "Neve"), program);
			assertNotNull(requests.poll(10, TimeUnit.SECONDS));
			assertEquals("disabled", Preferences.userRoot().node(program).get("VersionControle", null));

			// Once disabled, there is no dialog, and within 500 ms no request reaches the server.
			assertFalse(check(checkVersion, "OK"), program);
			assertNull(requests.poll(500, TimeUnit.MILLISECONDS), program + " asked the server");
		}
	}

	@Test
	void equalOrUnreadableVersionShowsNothing() throws Exception {
		write(versions, "Palette Editor=3\nGraphic Editor=3\n".getBytes());
		Preferences.userRoot().node("PaletteEditor").remove("VersionControle");
		Preferences.userRoot().node("GraphicEditor").remove("VersionControle");
		assertFalse(check(JalreFen.VersionControl::checkVersion, null));
		assertFalse(check(IxmeTo.VersionControl::checkVersion, null));
		assertNotNull(requests.poll(10, TimeUnit.SECONDS));
		assertNotNull(requests.poll(10, TimeUnit.SECONDS));
		// A value that is no number ends the check as a read error does, not the caller.
		write(versions, "Palette Editor=4 \nGraphic Editor=new\n".getBytes());
		// Runs on the test thread, so an exception escaping the check would fail the test.
		JalreFen.VersionControl.checkVersion();
		IxmeTo.VersionControl.checkVersion();
		assertNotNull(requests.poll(10, TimeUnit.SECONDS));
		assertNotNull(requests.poll(10, TimeUnit.SECONDS));
		// Restores version 4 so the other test still finds a newer version.
		write(versions, "Palette Editor=4\nGraphic Editor=4\n".getBytes());
	}
}
