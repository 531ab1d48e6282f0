package JalreFen;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JOptionPane;

public class VersionControl {
	
	private VersionControl() {
	}

	/** Version of the Editor */
	public static final int VERSION = 3;
	/** IDENTIFIER for the Version line in String*/
	public static final String IDENTIFIER = "Palette Editor";

	/** checks the current Version against the newest on SMWC if needed */
	public static void checkVersion() {
		// The check runs unless the option is "disabled", in any case.
		if (!"disabled".equalsIgnoreCase(IO.getOption("VersionControle"))) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					new URL("http://versions.example/Version.txt").openStream()))) {
				String inputLine;
				boolean found = false;
				// Only the first line with the IDENTIFIER prefix is used. After it is found the
				// loop stops at the next read.
				while (null != (inputLine = in.readLine()) && !found) {
					if (inputLine.startsWith(IDENTIFIER+"=")) {
						found = true;
						String vers = inputLine
								.substring((IDENTIFIER+"=").length());
						
						// Integer.decode also accepts hex (0x) and octal (leading 0) forms of the
						// number. Any other value is printed like a read error.
						if (Integer.decode(vers) > VERSION) {
							String[] options = { "OK", "Never show this again!" };
							// Index 1 is the "Never show this again!" button. Choosing it saves
							// the option that skips this check from then on.
							if (1 == JOptionPane
									.showOptionDialog(
											null,
											"There seems to be a new Version of Palette Editor on SMWC\n "
													+ "CurrentVersion: " + VERSION
													+ " new Version: " + vers,
											"Nev Version available",
											JOptionPane.YES_NO_OPTION,
											JOptionPane.INFORMATION_MESSAGE,
											null, options, options[0])) {
								IO.setOption("VersionControle", "disabled");
							}
						}

					}
				}
			} catch (IOException | NumberFormatException e) {
				e.printStackTrace();
			}

		}
	}

}
