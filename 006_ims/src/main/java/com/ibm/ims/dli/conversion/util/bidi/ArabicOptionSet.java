package com.ibm.ims.dli.conversion.util.bidi;

/**
An ArabicOptionSet instance represents a set of options applied to Arabic text.<br>
There are four types of options: <br>
 -LamAlef Mode  <br>
 -Seen Family Letter Mode  <br>
 -Yeh Hamza Mode  <br>
 -Tashkeel Mode <br>
<p>
Each option type can only take one option value, so options in the same 
option type are mutually exclusive. <br><br>
New ArabicOptionSet objects can be created by using the copy constructor, by passing
<ul>
<li>
A series of ArabicOption objects when calling the constructor method. 
An IllegalArgumentException is thrown when two of the options overlap.<br>
</li>
<li>A char array whose characters at positions 6 to 9 select the options.
Missing or unrecognized characters keep the default option.</li>
</ul>
The characters of the array are interpreted as follows.
<pre>
 position 6 (LamAlef):   R=resize buffer, N=near, B=at begin, E=at end, A=auto
 position 7 (Seen):      N=near, B=at begin, E=at end, A=auto
 position 8 (Yeh Hamza): O=one cell, N=two cell near, B=two cell at begin,
                         E=two cell at end, A=auto
 position 9 (Tashkeel):  K=keep, Z=customized with zero width,
                         W=customized with width, B=customized at begin,
                         E=customized at end, A=auto
</pre>
<p>
An example of a legal constructor is shown here...
<br>
ArabicOptionSet aset=new ArabicOptionSet(ArabicOption.LAMALEF_ATEND,ArabicOption.SEEN_ATBEGIN);
<p>
An example of an illegal constructor is shown here...
<br>
ArabicOptionSet aset=new ArabicOptionSet(ArabicOption.LAMALEF_ATEND,ArabicOption.LAMALEF_NEAR);
<p>
Note that two options from the same option type category were chosen, which is not allowed.<br>
*/
public class ArabicOptionSet {
	private static final String copyright = "(c) Copyright Example Vendor 2005.";

	/**
	 * Each option type has its own bit field, and the fields never overlap, so options of
	 * different types combine with OR.
	 */
	static final int LAMALEF_MASK = 0x0F000000;
	/**
	 * Every code in a field is odd within that field, so all codes of one type share the field's
	 * lowest bit, and the AUTO code is that bit alone.
	 */
	static final int ILAMALEF_AUTO = 0x01000000;
	static final int ILAMALEF_NEAR = 0x03000000;
	static final int ILAMALEF_ATBEGIN = 0x05000000;
	static final int ILAMALEF_ATEND = 0x07000000;
	static final int ILAMALEF_RESIZE_BUFFER = 0x09000000;

	static final int SEEN_MASK = 0x00700000;
	static final int ISEEN_AUTO = 0x00100000;
	static final int ISEEN_ATBEGIN = 0x00300000;
	static final int ISEEN_ATEND = 0x00500000;
	static final int ISEEN_NEAR = 0x00700000;

	static final int YEHHAMZA_MASK = 0x000F0000;
	static final int IYEHHAMZA_AUTO = 0x00010000;
	static final int IYEHHAMZA_TWO_CELL_ATBEGIN = 0x00030000;
	static final int IYEHHAMZA_TWO_CELL_ATEND = 0x00050000;
	static final int IYEHHAMZA_TWO_CELL_NEAR = 0x00070000;
	static final int IYEHHAMZA_ONE_CELL = 0x00090000;

	static final int TASHKEEL_MASK = 0x00000F00;
	static final int ITASHKEEL_AUTO = 0x00000100;
	static final int ITASHKEEL_CUSTOMIZED_WITHZEROWIDTH = 0x00000300;
	static final int ITASHKEEL_CUSTOMIZED_WITHWIDTH = 0x00000500;
	static final int ITASHKEEL_CUSTOMIZED_ATBEGIN = 0x00000700;
	static final int ITASHKEEL_CUSTOMIZED_ATEND = 0x00000900;
	static final int ITASHKEEL_KEEP = 0x00000B00;

	/**
	 * Since AUTO is only the shared low bit, ORing DEFAULT into a value keeps any field that
	 * already holds a code and fills only empty fields with AUTO. For example, 0x05000000 |
	 * 0x01000000 is still 0x05000000.
	 */
	static final int DEFAULT = ILAMALEF_AUTO | ISEEN_AUTO | IYEHHAMZA_AUTO | ITASHKEEL_AUTO;

	int value; // bit fields holding the option of each of the four types

	public ArabicOptionSet() {
		this.value = DEFAULT;
	}

	public ArabicOptionSet(ArabicOptionSet aos) {
		this.value = aos.value;
	}

	public ArabicOptionSet(ArabicOption op1) {
		this.value = op1.value | DEFAULT;
	}

	public ArabicOptionSet(ArabicOption op1, ArabicOption op2) {
		this.value = op1.value;

		// For the codes defined here, two of the same type always share the field's low bit, so a
		// nonzero AND means a clash. For example, 0x07000000 & 0x03000000 is 0x03000000.
		if ((value & op2.value) != 0) {
			throw new IllegalArgumentException();
		}
		value |= op2.value;
		this.value |= DEFAULT;
	}

	public ArabicOptionSet(ArabicOption op1, ArabicOption op2, ArabicOption op3) {
		this.value = op1.value;

		if (((value) & op2.value) != 0) {
			throw new IllegalArgumentException();
		}
		value |= op2.value;
		if (((value) & op3.value) != 0) {
			throw new IllegalArgumentException();
		}
		value |= op3.value;
		this.value |= DEFAULT;
	}

	/**
	 * This overload does not OR in DEFAULT. Any type that none of the four options sets stays
	 * zero, and its getter then returns that getter's fallback.
	 */
	public ArabicOptionSet(ArabicOption op1, ArabicOption op2, ArabicOption op3, ArabicOption op4) {
		this.value = op1.value;

		if (((value) & op2.value) != 0) {
			throw new IllegalArgumentException();
		}
		value |= op2.value;
		if (((value) & op3.value) != 0) {
			throw new IllegalArgumentException();
		}
		value |= op3.value;

		if (((value) & op4.value) != 0) {
			throw new IllegalArgumentException();
		}
		value |= op4.value;
	}

	/**
	 * Only positions 6 to 9 are read, and only the upper-case letters listed. A shorter array or
	 * any other character leaves that type at AUTO.
	 */
	public ArabicOptionSet(char[] source) {
		int value = DEFAULT;
		int len = source.length;
		if (len > 6) {
			if ('R' == source[6]) {
				// 0xf0ffffff equals ~LAMALEF_MASK. Clearing the field before ORing makes it hold
				// exactly one code, whatever was there before.
				value &= 0xf0ffffff;
				value |= ILAMALEF_RESIZE_BUFFER;
			} else if ('N' == source[6]) {
				value &= 0xf0ffffff;
				value |= ILAMALEF_NEAR;
			} else if ('B' == source[6]) {
				value &= 0xf0ffffff;
				value |= ILAMALEF_ATBEGIN;
			} else if ('E' == source[6]) {
				value &= 0xf0ffffff;
				value |= ILAMALEF_ATEND;
			} else if ('A' == source[6]) {
				value &= 0xf0ffffff;
				value |= ILAMALEF_AUTO;
			}

			if (len > 7) {
				if ('N' == source[7]) {
					value &= ~0x00700000;
					value |= ISEEN_NEAR;
				} else if ('B' == source[7]) {
					value &= ~0x00700000;
					value |= ISEEN_ATBEGIN;
				} else if ('E' == source[7]) {
					value &= ~0x00700000;
					value |= ISEEN_ATEND;
				} else if ('A' == source[7]) {
					value &= ~0x00700000;
					value |= ISEEN_AUTO;
				}

				if (len > 8) {
					if ('O' == source[8]) {
						value &= ~0x000F0000;
						value |= IYEHHAMZA_ONE_CELL;
					} else if ('N' == source[8]) {
						value &= ~0x000F0000;
						value |= IYEHHAMZA_TWO_CELL_NEAR;
					} else if ('B' == source[8]) {
						value &= ~0x000F0000;
						value |= IYEHHAMZA_TWO_CELL_ATBEGIN;
					} else if ('E' == source[8]) {
						value &= ~0x000F0000;
						value |= IYEHHAMZA_TWO_CELL_ATEND;
					} else if ('A' == source[8]) {
						value &= ~0x000F0000;
						value |= IYEHHAMZA_AUTO;
					}
					if (len > 9) {
						if ('K' == source[9]) {
							value &= ~0x00000F00;
							value |= ITASHKEEL_KEEP;
						} else if ('Z' == source[9]) {
							value &= ~0x00000F00;
							value |= ITASHKEEL_CUSTOMIZED_WITHZEROWIDTH;
						} else if ('W' == source[9]) {
							value &= ~0x00000F00;
							value |= ITASHKEEL_CUSTOMIZED_WITHWIDTH;
						} else if ('B' == source[9]) {
							value &= ~0x00000F00;
							value |= ITASHKEEL_CUSTOMIZED_ATBEGIN;
						} else if ('E' == source[9]) {
							value &= ~0x00000F00;
							value |= ITASHKEEL_CUSTOMIZED_ATEND;
						} else if ('A' == source[9]) {
							value &= ~0x00000F00;
							value |= ITASHKEEL_AUTO;
						}
					}
				}
			}
		}
		this.value = value;

	}

	public boolean equals(ArabicOptionSet aoS) {
		if (aoS == null)
			return false;
		return value == aoS.value;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof ArabicOptionSet) && equals((ArabicOptionSet) o);
	}

	public ArabicOption getLamAlefMode() {
		switch (value & LAMALEF_MASK) {
		case ILAMALEF_AUTO:
			return ArabicOption.LAMALEF_AUTO;
		case ILAMALEF_NEAR:
			return ArabicOption.LAMALEF_NEAR;
		case ILAMALEF_ATBEGIN:
			return ArabicOption.LAMALEF_ATBEGIN;
		case ILAMALEF_ATEND:
			return ArabicOption.LAMALEF_ATEND;
		case ILAMALEF_RESIZE_BUFFER:
			return ArabicOption.LAMALEF_RESIZE_BUFFER;
		}
		// A field holding none of the listed codes, such as zero, falls back here to ATBEGIN, not
		// AUTO; each getter has its own fallback.
		return ArabicOption.LAMALEF_ATBEGIN;
	}

	public ArabicOption getSeenMode() {
		switch (value & SEEN_MASK) {
		case ISEEN_AUTO:
			return ArabicOption.SEEN_AUTO;
		case ISEEN_ATBEGIN:
			return ArabicOption.SEEN_ATBEGIN;
		case ISEEN_ATEND:
			return ArabicOption.SEEN_ATEND;
		case ISEEN_NEAR:
			return ArabicOption.SEEN_NEAR;
		}
		return ArabicOption.SEEN_NEAR;
	}

	public ArabicOption getYehHamzaMode() {
		switch (value & YEHHAMZA_MASK) {
		case IYEHHAMZA_AUTO:
			return ArabicOption.YEHHAMZA_AUTO;
		case IYEHHAMZA_TWO_CELL_ATBEGIN:
			return ArabicOption.YEHHAMZA_TWO_CELL_ATBEGIN;
		case IYEHHAMZA_TWO_CELL_ATEND:
			return ArabicOption.YEHHAMZA_TWO_CELL_ATEND;
		case IYEHHAMZA_TWO_CELL_NEAR:
			return ArabicOption.YEHHAMZA_TWO_CELL_NEAR;
		case IYEHHAMZA_ONE_CELL:
			return ArabicOption.YEHHAMZA_ONE_CELL;
		}
		return ArabicOption.YEHHAMZA_TWO_CELL_NEAR;
	}

	public ArabicOption getTashkeelMode() {

		switch (value & TASHKEEL_MASK) {
		case ITASHKEEL_AUTO:
			return ArabicOption.TASHKEEL_AUTO;
		case ITASHKEEL_CUSTOMIZED_WITHZEROWIDTH:
			return ArabicOption.TASHKEEL_CUSTOMIZED_WITHZEROWIDTH;
		case ITASHKEEL_CUSTOMIZED_WITHWIDTH:
			return ArabicOption.TASHKEEL_CUSTOMIZED_WITHWIDTH;
		case ITASHKEEL_CUSTOMIZED_ATBEGIN:
			return ArabicOption.TASHKEEL_CUSTOMIZED_ATBEGIN;
		case ITASHKEEL_CUSTOMIZED_ATEND:
			return ArabicOption.TASHKEEL_CUSTOMIZED_ATEND;
		case ITASHKEEL_KEEP:
			return ArabicOption.TASHKEEL_KEEP;
		}
		return ArabicOption.TASHKEEL_KEEP;

	}

	/**
	 * Returns the packed value that equals(ArabicOptionSet) compares, so equal sets hash alike.
	 */
	@Override
	public int hashCode() {
		return value;

	}

	public void setAllOptions(ArabicOptionSet aoS) {
		value = aoS.value;
	}

	public void setOneOption(ArabicOption option) {
		// Only the bits under option.mask are cleared before the new value is ORed in, so bits
		// outside that mask are kept.
		value = (value & ~option.mask) | option.value;
	}

}
