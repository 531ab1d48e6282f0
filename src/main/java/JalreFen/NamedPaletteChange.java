/*
 * Builds four fixed tables of labelled colour sets once, when the class is first initialised, and
 * exposes them through public static arrays. Each entry is a PaletteChange that also carries a
 * display label: the two ints and the colour array go straight to the superclass, and the label is
 * what toString returns. The foreground, background and sprite tables each hold eight entries
 * built from 32-element colour arrays, while the player table holds four entries of ten colours
 * each. Equality and hashing extend the superclass versions with the label, so two entries the
 * superclass considers equal still differ when their labels differ.
 */
package JalreFen;

import java.awt.Color;

public class NamedPaletteChange extends PaletteChange
{
	/**
	 * Assigned once by the static initializer, eight entries, each built with the int pair 0, 2.
	 * The field is not final and the array is shared rather than copied on read, so storing into
	 * an element through this field changes what every other reader sees.
	 */
	public static NamedPaletteChange[] fgPalette;
	/**
	 * Eight entries, each built with the int pair 0, 0; the same sharing rule as the foreground
	 * table applies.
	 */
	public static NamedPaletteChange[] bgPalette;
	/**
	 * Eight entries, each built with the int pair 0, 14; the same sharing rule as the foreground
	 * table applies.
	 */
	public static NamedPaletteChange[] spritePalette;
	/**
	 * Four entries built with the int pair 6, 8, and unlike the other three tables their colour
	 * arrays are only ten long and contain no null slots.
	 */
	public static NamedPaletteChange[] playerPalette;
	// Background, foreground and sprite palettes use 32 slots; only slots 0-7 and 16-23 are set
	static
	{
		// Filling a local array first and assigning the field only at the end means fgPalette
		// stays null until all eight entries exist; if a constructor threw midway, the field would
		// never see a partly filled array.
		NamedPaletteChange[] nFGPalette = new NamedPaletteChange[8];
		// In every 32-slot array, indices 8-15 and 24-31 are null, so any lookup in those ranges
		// yields no Color. Across the foreground entries, slots 0, 1 and 2 and their counterparts
		// 16, 17 and 18 always hold 0x000000, 0xe0f8f0 and 0x000000.
		nFGPalette[0] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x786818), new Color(0xc89858), new Color(0x007848), new Color(0xe0c050), new Color(0x00c800), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x585858), new Color(0x787878), new Color(0x989898), new Color(0xc0c0c0), new Color(0xe0e0e0), null, null, null, null, null, null, null, null, }, "FG Palette 0");
		nFGPalette[1] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x483800), new Color(0x688040), new Color(0x706008), new Color(0x988830), new Color(0xb8a860), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x007858), new Color(0x00b8a0), new Color(0xf85828), new Color(0xf89060), new Color(0xf8c890), null, null, null, null, null, null, null, null, }, "FG Palette 1");
		nFGPalette[2] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x4070b0), new Color(0x70b0e0), new Color(0x587070), new Color(0x808878), new Color(0x98a890), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xb00000), new Color(0xd80000), new Color(0xf85000), new Color(0xf88000), new Color(0xf8c000), null, null, null, null, null, null, null, null, }, "FG Palette 2");
		nFGPalette[3] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x607890), new Color(0x7890a0), new Color(0x90a8b0), new Color(0xa8c0c8), new Color(0xd8f0f8), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xb00000), new Color(0xd80000), new Color(0xf85000), new Color(0xf88000), new Color(0xf8c000), null, null, null, null, null, null, null, null, }, "FG Palette 3");
		nFGPalette[4] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x483010), new Color(0x705030), new Color(0x987050), new Color(0xc09878), new Color(0xe8c0a0), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x403028), new Color(0x484038), new Color(0x605850), new Color(0x787068), new Color(0x908880), null, null, null, null, null, null, null, null, }, "FG Palette 4");
		nFGPalette[5] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xa8a8d8), new Color(0xb8b8e8), new Color(0xc8c8f8), new Color(0xd8d8f8), new Color(0xe8e8f8), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x483058), new Color(0x705080), new Color(0x9870a8), new Color(0xc098d8), new Color(0xe8c0f8), null, null, null, null, null, null, null, null, }, "FG Palette 5");
		nFGPalette[6] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x487800), new Color(0x60a800), new Color(0x78c800), new Color(0xc8e000), new Color(0xf0f8a0), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x000000), new Color(0x000000), new Color(0x782078), new Color(0xc070c0), new Color(0xf898f8), null, null, null, null, null, null, null, null, }, "FG Palette 6");
		nFGPalette[7] = new NamedPaletteChange(0, 2, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x283048), new Color(0x485058), new Color(0x686858), new Color(0x989040), new Color(0xc0c078), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xb00000), new Color(0xd80000), new Color(0xf85000), new Color(0xf88000), new Color(0xf8c000), null, null, null, null, null, null, null, null, }, "FG Palette 7");
		// The table is published only after entries 0 through 7 are all set.
		fgPalette = nFGPalette;

		// Same build-then-publish order as the foreground table, this time with the int pair 0, 0
		// for every entry.
		NamedPaletteChange[] nBGPalette = new NamedPaletteChange[8];
		// Slot 2 here differs from the foreground pattern. In this table it holds a real colour
		// rather than repeating 0x000000.
		nBGPalette[0] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x005810), new Color(0x206800), new Color(0x407800), new Color(0x608800), new Color(0x88a000), new Color(0xa8b800), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0xf8f8f8), new Color(0x000000), new Color(0x00b8f8), new Color(0x00c8f8), new Color(0x00e0f8), new Color(0x00f8f8), null, null, null, null, null, null, null, null, }, "BG Palette 0");
		nBGPalette[1] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x105070), new Color(0x4080a0), new Color(0x70b0d0), new Color(0x90c0c0), new Color(0xa8d0d0), new Color(0xc0e0e0), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x105070), new Color(0x4080a0), new Color(0x70b0d0), new Color(0x105070), new Color(0x4080a0), new Color(0x70b0d0), null, null, null, null, null, null, null, null, }, "BG Palette 1");
		nBGPalette[2] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0xb0b098), new Color(0xc0c0a8), new Color(0xd0d0b8), new Color(0xe0e0c8), new Color(0xf0f0d8), new Color(0xf8f8e8), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0xf8f8f8), new Color(0x000000), new Color(0x00b8f8), new Color(0x00c8f8), new Color(0x00e0f8), new Color(0x00f8f8), null, null, null, null, null, null, null, null, }, "BG Palette 2");
		nBGPalette[3] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x182840), new Color(0x405060), new Color(0x606878), new Color(0x707070), new Color(0x908878), new Color(0xb0a890), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x102840), new Color(0x284858), new Color(0x405868), new Color(0x506068), new Color(0x203848), new Color(0x909090), null, null, null, null, null, null, null, null, }, "BG Palette 3");
		nBGPalette[4] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x4030a0), new Color(0x6070b0), new Color(0x6898a0), new Color(0x5838b0), new Color(0x6050c8), new Color(0x80b0b0), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x0060b8), new Color(0xc8c8f8), new Color(0x98a0f8), new Color(0x4068c8), new Color(0x4090a8), new Color(0x40c8a8), null, null, null, null, null, null, null, null, }, "BG Palette 4");
		nBGPalette[5] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x101828), new Color(0x305068), new Color(0x486888), new Color(0x6880a0), new Color(0x88a8c0), new Color(0xb8d8f0), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xf0c0f0), new Color(0xf8e0f0), new Color(0xc8e0f8), new Color(0xb0f8f8), new Color(0xe0f8f8), null, null, null, null, null, null, null, null, }, "BG Palette 5");
		// The first sixteen slots of this entry match those of foreground entry 7 and sprite
		// entries 0 and 2, so only the second half and the label tell them apart.
		nBGPalette[6] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x283048), new Color(0x485058), new Color(0x686858), new Color(0x989040), new Color(0xc0c078), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x001820), new Color(0x082030), new Color(0x182838), new Color(0x203838), new Color(0x484050), new Color(0x585048), null, null, null, null, null, null, null, null, }, "BG Palette 6");
		// This entry's 32 colours are identical to entry 0's, so the label is the only difference,
		// and equals and hashCode take it into account.
		nBGPalette[7] = new NamedPaletteChange(0, 0, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x005810), new Color(0x206800), new Color(0x407800), new Color(0x608800), new Color(0x88a000), new Color(0xa8b800), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0xf8f8f8), new Color(0x000000), new Color(0x00b8f8), new Color(0x00c8f8), new Color(0x00e0f8), new Color(0x00f8f8), null, null, null, null, null, null, null, null, }, "BG Palette 7");
		bgPalette = nBGPalette;

		// Same build-then-publish order again, with the int pair 0, 14 for every sprite entry.
		NamedPaletteChange[] nSpritePalette = new NamedPaletteChange[8];
		nSpritePalette[0] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x283048), new Color(0x485058), new Color(0x686858), new Color(0x989040), new Color(0xc0c078), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x184848), new Color(0x207068), new Color(0x288878), new Color(0x30a088), new Color(0x38b898), new Color(0xf80080), null, null, null, null, null, null, null, null, }, "Sprite Palette 0");
		// Entries 1 and 7 share the same colours in slots 16-23. Entries 3 and 4 share the same
		// colours in slots 0-7.
		nSpritePalette[1] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x307080), new Color(0xa0d0e0), new Color(0xd0f8f8), new Color(0xe8f8f8), new Color(0x4040d8), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xa00868), new Color(0xd00888), new Color(0xf860c8), new Color(0xb04000), new Color(0xf89800), null, null, null, null, null, null, null, null, }, "Sprite Palette 1");
		nSpritePalette[2] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x283048), new Color(0x485058), new Color(0x686858), new Color(0x989040), new Color(0xc0c078), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x706858), new Color(0x908878), new Color(0xb0a890), new Color(0xc8b8a0), new Color(0x983858), null, null, null, null, null, null, null, null, }, "Sprite Palette 2");
		nSpritePalette[3] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x5858a0), new Color(0x689898), new Color(0x98e898), new Color(0xf82860), new Color(0xe8c068), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x908858), new Color(0x688090), new Color(0x402020), new Color(0x505040), new Color(0x685850), new Color(0x787078), null, null, null, null, null, null, null, null, }, "Sprite Palette 3");
		nSpritePalette[4] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x5858a0), new Color(0x689898), new Color(0x98e898), new Color(0xf82860), new Color(0xe8c068), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x707070), new Color(0xa0a0a0), new Color(0xc0c0c0), new Color(0xb82800), new Color(0xf88800), null, null, null, null, null, null, null, null, }, "Sprite Palette 4");
		nSpritePalette[5] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x8098f8), new Color(0x98b0f8), new Color(0xb0c8f8), new Color(0xc8e0f8), new Color(0xf80080), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0x707070), new Color(0xa0a0a0), new Color(0xc0c0c0), new Color(0xe0e0e0), new Color(0xf81058), null, null, null, null, null, null, null, null, }, "Sprite Palette 5");
		nSpritePalette[6] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xf8b098), new Color(0xf0b0b0), new Color(0xe8a8c8), new Color(0xe098e0), new Color(0xf80080), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xa8f8f8), new Color(0xb8f8f8), new Color(0xc8f8f8), new Color(0xe0f8f8), new Color(0xf8f8f8), null, null, null, null, null, null, null, null, }, "Sprite Palette 6");
		nSpritePalette[7] = new NamedPaletteChange(0, 14, new Color[] { new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xd8f8c0), new Color(0x60c000), new Color(0x588000), new Color(0xa84828), new Color(0xf89030), null, null, null, null, null, null, null, null, new Color(0x000000), new Color(0xe0f8f0), new Color(0x000000), new Color(0xa00868), new Color(0xd00888), new Color(0xf860c8), new Color(0xb04000), new Color(0xf89800), null, null, null, null, null, null, null, null, }, "Sprite Palette 7");
		spritePalette = nSpritePalette;

		// Built directly as an array literal rather than through a local, so its length, four,
		// comes from the literal. Every entry has the same colours at indices 0, 1, 8 and 9.
		// Entries 2 and 3 also share indices 2, 3 and 7.
		playerPalette = new NamedPaletteChange[] {
			new NamedPaletteChange(6, 8, new Color[] { new Color(0xf8c898), new Color(0xe800b0), new Color(0x500000), new Color(0xf84070), new Color(0x203088), new Color(0x408098), new Color(0x80d8c8), new Color(0xb02860), new Color(0xf87068), new Color(0xf8f800), }, "Mario Palette"),
			new NamedPaletteChange(6, 8, new Color[] { new Color(0xf8c898), new Color(0xe800b0), new Color(0x005020), new Color(0x00f878), new Color(0x380078), new Color(0x7028f8), new Color(0x9868f8), new Color(0x00c058), new Color(0xf87068), new Color(0xf8f800), }, "Luigi Palette"),
			new NamedPaletteChange(6, 8, new Color[] { new Color(0xf8c898), new Color(0xe800b0), new Color(0x484848), new Color(0xf8f8f8), new Color(0x400000), new Color(0xb80000), new Color(0xf80000), new Color(0xd8d8a8), new Color(0xf87068), new Color(0xf8f800), }, "Mario Flower Palette"),
			new NamedPaletteChange(6, 8, new Color[] { new Color(0xf8c898), new Color(0xe800b0), new Color(0x484848), new Color(0xf8f8f8), new Color(0x005020), new Color(0x007800), new Color(0x00b800), new Color(0xd8d8a8), new Color(0xf87068), new Color(0xf8f800), }, "Luigi Flower Palette"),
		};
	}

	/**
	 * Fixed at construction and never checked, so it may be null. toString would then return null,
	 * while equals and hashCode treat null explicitly.
	 */
	public final String name;

	/**
	 * No argument is validated here; the label is stored exactly as passed, including null or a
	 * duplicate of another entry's label.
	 */
	public NamedPaletteChange(int x, int y, Color[] colors, String name)
	{
		// The superclass receives x, y and colours unchanged. The name plays no part in what
		// the superclass stores.
		super(x, y, colors);
		this.name = name;
	}

	@Override
	public String toString()
	{
		// Converting an entry to a string therefore yields its label, for example "FG Palette 3";
		// a null label makes this return null rather than a text.
		return name;
	}

	/**
	 * Stays consistent with equals by folding the label into the superclass hash: objects that
	 * equals accepts have equal superclass state and equal labels, so they hash alike.
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// A null label contributes 0. For example, if the superclass hash were 7, a null label
		// gives 31 * 7 + 0 = 217, while a non-null label adds its String hash to that 217.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Identity shortcut: an object compared with itself returns true without running any of
		// the checks below.
		if (this == obj)
			return true;
		// The superclass comparison runs first and can reject on its own; the class and label
		// checks below are reached only when it accepts.
		if (!super.equals(obj))
			return false;
		// Requires the exact runtime class, so a plain PaletteChange or any further subclass is
		// rejected here. This also guarantees that the cast on the next line cannot fail.
		if (getClass() != obj.getClass())
			return false;
		NamedPaletteChange other = (NamedPaletteChange)obj;
		// Null-safe label comparison: two null labels count as equal, while a null label against a
		// non-null one counts as unequal.
		if (name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		// Reached only when the superclass state, the exact class and the labels all match.
		return true;
	}
}
