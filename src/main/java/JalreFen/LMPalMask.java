/*
 * Stores a boolean mask as one byte per entry: byte 0 means true and 1 means false. Reading and
 * writing use this same mapping, and the three-argument writer adds one extra entry for the
 * background.
 */
package JalreFen;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LMPalMask {
	private LMPalMask() {
	}

	public static boolean[] readPalMask(File file) {
		// Reads up to 257 bytes; bytes missing from a short file stay 0, so those entries come
		// back true.
		boolean[] mask = new boolean[257];
		if (!file.isFile() || file.isDirectory())
			return mask;
		try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file))) {
			byte[] rawFile = new byte[mask.length];
			bis.read(rawFile);
			for (int i = 0; i < rawFile.length; i++) {
				if (rawFile[i] == 0)
					mask[i] = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mask;
	}

	public static void writePalMask(File file, boolean[] mask) {
		try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
			byte[] rawFile = new byte[mask.length];
			for (int i = 0; i < mask.length; i++) {
				// Only false entries get 1; true ones stay 0.
				if (!mask[i])
					rawFile[i] = 1;
			}
			bos.write(rawFile);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void writePalMask(File file, boolean[] mask, boolean bgMask) {
		try {
			// Tracks whether anything would be written as 0; with nothing true there is nothing to
			// mask.
			boolean someTrue = bgMask;
			for (int i = 0; i < mask.length && !someTrue; i++) {
				if (mask[i])
					someTrue = true;
			}
			// Does not create a new file that would be all 1s, but an existing file is still
			// overwritten.
			if (!file.exists() && !someTrue)
				return;
			try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
				byte[] rawFile = new byte[mask.length + 1];
				for (int i = 0; i < mask.length; i++) {
					if (!mask[i])
						rawFile[i] = 1;
				}
				// The extra last byte holds bgMask: 256 entries plus true bgMask gives 257 bytes
				// ending in 0.
				if (!bgMask)
					rawFile[mask.length] = 1;
				bos.write(rawFile);
				bos.flush();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
