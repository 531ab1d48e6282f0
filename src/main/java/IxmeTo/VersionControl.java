/*
 * Reads a remote text file of "name=value" lines and, if the value for IDENTIFIER is above
 * VERSION, shows a dialog. Picking the second option stores "disabled" under option
 * "VersionControle", which skips the check on later runs. Read and number errors are only printed.
 */
package IxmeTo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.JOptionPane;

public class VersionControl
{
	public static final String IDENTIFIER = "Graphic Editor";
	public static final int VERSION = 3;

	private VersionControl()
	{

	}

	public static void checkVersion() {
		if (!"disabled".equalsIgnoreCase(IO.getOption("VersionControle"))) {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(new URL("http://files.example/u/Version.txt").openStream()))) {
				String line;
				boolean found = false;
				// Only the first line that starts with "Graphic Editor=" counts. Integer.decode
				// also accepts forms like "0x4". A non-numeric value throws NumberFormatException,
				// which is printed like a read error.
				while ((line = r.readLine()) != null && !found) {
					if (line.startsWith(IDENTIFIER + "=")) {
						found = true;
						String version = line.substring((IDENTIFIER + "=").length());
						// For example, "Graphic Editor=4" gives 4, which is above 3, so the dialog
						// appears.
						if (Integer.decode(version).intValue() > VERSION) {
							String options[] = { "OK", "Neve show this again!" };
							// Index 1 is the second option, "Neve show this again!".
							if (1 == JOptionPane.showOptionDialog(null, "There seems to be a new Version of Graphic Editor on SMWC\n CurrentVersion: "
									+ VERSION + " new Version: " + version, "Nev Version available", JOptionPane.YES_NO_OPTION,
									JOptionPane.INFORMATION_MESSAGE, null, options, options[0])) {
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
