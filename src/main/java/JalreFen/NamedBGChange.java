package JalreFen;

import java.awt.Color;

/**
 * A back area colour with a display name, and the table of them that the "Back Area Color"
 * chooser lists. As in NamedPaletteChange, the name takes part in equals and hashCode.
 */
public class NamedBGChange extends BGChange {
	public static NamedBGChange[] bg = new NamedBGChange[] {
		new NamedBGChange(new Color(0xf8e0b0), "Back Area Color 0"),
		new NamedBGChange(new Color(0x000000), "Back Area Color 1"),
		new NamedBGChange(new Color(0x6898f8), "Back Area Color 2"),
		new NamedBGChange(new Color(0x002850), "Back Area Color 3"),
		new NamedBGChange(new Color(0xb8f8f8), "Back Area Color 4"),
		new NamedBGChange(new Color(0x304830), "Back Area Color 5"),
		new NamedBGChange(new Color(0x583000), "Back Area Color 6"),
		new NamedBGChange(new Color(0xf8c0f0), "Back Area Color 7"),
	};

	public final String name;

	public NamedBGChange(Color color, String name){
		super(color);
		this.name = name;
	}

	@Override public String toString(){
		return name;
	}

	@Override public int hashCode(){
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override public boolean equals(Object obj){
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		NamedBGChange other = (NamedBGChange) obj;
		if (name == null)
			return other.name == null;
		return name.equals(other.name);
	}
}
