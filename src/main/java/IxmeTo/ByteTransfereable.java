/*
 * Wraps a byte array as clipboard contents under one data flavor named by a type string.
 * getDataFlavorForName registers that name in the default system flavor map in both directions, so
 * the native clipboard format of the same name and the flavor map to each other.
 */
package IxmeTo;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class ByteTransfereable implements Transferable, Serializable{
	private static final long serialVersionUID = 5138495063502594154L;
	private final byte[] bytes;
	private final DataFlavor flavor;
	
	public static DataFlavor getDataFlavorForName(final String name){
		final DataFlavor flavor = new DataFlavor(byte[].class, name);
		final SystemFlavorMap flavorMap = (SystemFlavorMap) SystemFlavorMap.getDefaultFlavorMap();
		flavorMap.addFlavorForUnencodedNative(name, flavor);
		flavorMap.addUnencodedNativeForFlavor(flavor, name);
		return flavor;
	}
	
	public ByteTransfereable(final byte[] bytes, final String typeName){
		this.bytes = bytes;
		flavor = getDataFlavorForName(typeName);
	}
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		// Hands out the held array itself, and returns null rather than throwing for any flavor
		// but this one.
		if(isDataFlavorSupported(flavor)) return bytes;
		return null;
	}
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[]{flavor};
	}
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return this.flavor.equals(flavor);
	}
	public void lostOwnership(Clipboard clipboard, Transferable contents) {}
}
