/*
 * A clipboard payload that carries a raw byte array under one custom DataFlavor chosen by a type
 * name. The flavour is registered in the system flavour map in both directions, so a native
 * clipboard format with that name maps to it and back.
 */
package JalreFen;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class ByteTransfereable implements Transferable, Serializable {
	private static final long serialVersionUID = 5138495063502594154L;
	private final byte[] bytes;
	private final DataFlavor flavor;

	public static DataFlavor getDataFlavorForName(String name)
	{
		// The name is passed as the human-presentable name of a flavour whose representation class
		// is byte[].
		DataFlavor flavor = new DataFlavor(byte[].class, name);
		SystemFlavorMap flavorMap = (SystemFlavorMap)SystemFlavorMap.getDefaultFlavorMap();
		// Both mappings are needed: the first lets the native format be read as this flavour, and
		// the second lets this flavour be written as that native format.
		flavorMap.addFlavorForUnencodedNative(name, flavor);
		flavorMap.addUnencodedNativeForFlavor(flavor, name);
		return flavor;
	}
	
	public ByteTransfereable(byte[] bytes, String typeName){
		this.bytes = bytes;
		flavor = getDataFlavorForName(typeName);
	}

	/**
	 * The stored array itself is returned. An unsupported flavour yields null rather than an
	 * UnsupportedFlavorException.
	 */
	@Override public byte[] getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException{
		if (isDataFlavorSupported (flavor)){
			return bytes;
		}else return null;
	}

	@Override public DataFlavor[] getTransferDataFlavors()
	  {
			return new DataFlavor[] {
					flavor
			};
	  }

  @Override public boolean isDataFlavorSupported (DataFlavor flavor)
	{
		return this.flavor.equals(flavor);
	}

	public void lostOwnership (Clipboard clipboard,
			Transferable contents)
	{
		// Do nothing
	}
}
