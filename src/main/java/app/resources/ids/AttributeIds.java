/*
 * Holds fixed integer tables with no methods: int arrays of attribute identifiers, and int
 * constants that give positions within those arrays. A constant is tied to its array only by name,
 * so styleable106Index60 is meant for styleable106, and each index constant's value equals the
 * number after "Index" and is below the length of the array its name matches. Each array lists its
 * entries in strictly ascending order with no repeats, so all the smaller values come before the
 * larger ones. Adding or removing an entry shifts every later position, so the constants for that
 * array must be renumbered at the same time.
 */
package app.resources.ids;

/**
 * Styleable attribute arrays, together with the index constants that point into them.
 */
public final class AttributeIds {
	
	/**
	 * The index constants are interleaved across arrays rather than grouped, and their order in
	 * the file has no effect. Reading styleable26[styleable26Index1] gives 2130968694, the second
	 * and last entry of that two-element array. These are compile-time constants, so javac copies
	 * their values into any class that uses them, and changing a value here takes effect only
	 * after those classes are recompiled.
	 */
	public final static int styleable26Index1 = 1;
	/**
	 * This constant and styleable75Index7 on the next line share the value 7 but point into
	 * different arrays, and the compiler cannot tell them apart. styleable56[7] is 2130969595
	 * while styleable75[7] is 2130969275, so pairing a constant with the wrong array compiles
	 * cleanly and silently reads the wrong entry.
	 */
	public final static int styleable56Index7 = 7;
	public final static int styleable75Index7 = 7;
	/**
	 * styleable106[6] is 16843098, the last of the seven smaller values at the start of
	 * styleable106; position 7 holds 2130968714, the first of the larger values.
	 */
	public final static int styleable106Index6 = 6;
	/**
	 * Traced through styleable106, positions 59 to 63 hold 2130969700 to 2130969704, so this index
	 * reads 2130969701.
	 */
	public final static int styleable106Index60 = 60;
	/**
	 * This is the only constant in this class for styleable6, which has 13 entries; styleable6[3]
	 * is 2130968752.
	 */
	public final static int styleable6Index3 = 3;
	/**
	 * styleable9Index0 and styleable52Index0 on the next line are both 0 but read different
	 * values: styleable9[0] is 2130969252 and styleable52[0] is 16842964.
	 */
	public final static int styleable9Index0 = 0;
	public final static int styleable52Index0 = 0;
	public final static int styleable56Index11 = 11;
	public final static int styleable75Index8 = 8;
	public final static int styleable106Index7 = 7;
	public final static int styleable106Index61 = 61;
	public final static int styleable9Index1 = 1;
	/**
	 * styleable27[0] is 16842766, the one smaller value in that 17-entry array; styleable106 and
	 * styleable65 also start with it.
	 */
	public final static int styleable27Index0 = 0;
	public final static int styleable52Index1 = 1;
	public final static int styleable56Index12 = 12;
	public final static int styleable75Index9 = 9;
	public final static int styleable106Index8 = 8;
	public final static int styleable106Index62 = 62;
	/**
	 * styleable7 has 42 entries, so valid positions run from 0 to 41; styleable7[0] is 16842804,
	 * the same value that starts linearLayoutAttrs, navigationViewAttrs, styleable62 and
	 * styleable107.
	 */
	public final static int styleable7Index0 = 0;
	public final static int styleable9Index2 = 2;
	public final static int styleable27Index1 = 1;
	public final static int styleable52Index2 = 2;
	public final static int styleable75Index10 = 10;
	/**
	 * styleable103 has 26 entries and every position from 0 to 25 has a constant here; position 0
	 * holds 2130969736.
	 */
	public final static int styleable103Index0 = 0;
	public final static int styleable106Index9 = 9;
	public final static int styleable106Index63 = 63;
	/**
	 * seekBarAttrs has 12 entries and every position from 0 to 11 has a constant;
	 * seekBarAttrs[seekBarAttrsIndex0] is 2130968672.
	 */
	public final static int seekBarAttrsIndex0 = 0;
	public final static int styleable7Index1 = 1;
	public final static int styleable27Index2 = 2;
	public final static int styleable52Index3 = 3;
	/**
	 * styleable57 is {2130968738, 2130968823, 2130969971}, so Index0 reads 2130968738 and Index1
	 * reads 2130968823.
	 */
	public final static int styleable57Index0 = 0;
	public final static int styleable75Index11 = 11;
	public final static int styleable103Index1 = 1;
	public final static int styleable106Index10 = 10;
	public final static int styleable106Index64 = 64;
	public final static int seekBarAttrsIndex1 = 1;
	public final static int styleable7Index2 = 2;
	/**
	 * styleable10 has two entries; Index0 reads 2130968869 and Index1 reads 2130968872.
	 */
	public final static int styleable10Index0 = 0;
	public final static int styleable27Index3 = 3;
	public final static int styleable52Index4 = 4;
	public final static int styleable57Index1 = 1;
	public final static int styleable75Index12 = 12;
	public final static int styleable103Index2 = 2;
	public final static int styleable106Index11 = 11;
	public final static int styleable106Index65 = 65;
	public final static int seekBarAttrsIndex2 = 2;
	public final static int styleable7Index3 = 3;
	public final static int styleable10Index1 = 1;
	public final static int styleable27Index4 = 4;
	public final static int styleable52Index5 = 5;
	public final static int styleable57Index2 = 2;
	public final static int styleable75Index13 = 13;
	public final static int styleable103Index3 = 3;
	public final static int styleable106Index12 = 12;
	public final static int styleable106Index66 = 66;
	public final static int seekBarAttrsIndex3 = 3;
	public final static int styleable7Index4 = 4;
	public final static int styleable27Index5 = 5;
	public final static int styleable52Index6 = 6;
	public final static int styleable103Index4 = 4;
	public final static int styleable106Index13 = 13;
	public final static int seekBarAttrsIndex4 = 4;
	public final static int styleable7Index5 = 5;
	/**
	 * styleable11[0] is 2130968870 and styleable11[1] is 2130969450, which is also the single
	 * entry of styleable83, reached there through styleable83Index0.
	 */
	public final static int styleable11Index0 = 0;
	public final static int styleable27Index6 = 6;
	public final static int styleable52Index7 = 7;
	public final static int styleable103Index5 = 5;
	public final static int styleable106Index14 = 14;
	/**
	 * styleable107[0] is 16842804; Index1 and Index2 read 2130969114 and 2130969115.
	 */
	public final static int styleable107Index0 = 0;
	public final static int seekBarAttrsIndex5 = 5;
	public final static int styleable7Index6 = 6;
	public final static int styleable11Index1 = 1;
	public final static int styleable27Index7 = 7;
	public final static int styleable52Index8 = 8;
	/**
	 * styleable59 equals styleable57 with its middle entry removed, so the same index gives
	 * different values: styleable59[1] is 2130969971, while styleable57[1] is 2130968823.
	 */
	public final static int styleable59Index0 = 0;
	public final static int styleable103Index6 = 6;
	public final static int styleable106Index15 = 15;
	public final static int styleable107Index1 = 1;
	public final static int seekBarAttrsIndex6 = 6;
	public final static int styleable7Index7 = 7;
	public final static int styleable11Index2 = 2;
	public final static int styleable27Index8 = 8;
	public final static int styleable52Index9 = 9;
	public final static int styleable59Index1 = 1;
	public final static int styleable103Index7 = 7;
	public final static int styleable106Index16 = 16;
	public final static int styleable107Index2 = 2;
	public final static int seekBarAttrsIndex7 = 7;
	public final static int styleable7Index8 = 8;
	public final static int styleable27Index9 = 9;
	public final static int styleable52Index10 = 10;
	public final static int styleable103Index8 = 8;
	public final static int styleable106Index17 = 17;
	public final static int seekBarAttrsIndex8 = 8;
	public final static int styleable7Index9 = 9;
	/**
	 * styleable12 has 23 entries with a constant for every position from 0 to 22; position 0 holds
	 * 2130968884 and position 22 holds 2130969919.
	 */
	public final static int styleable12Index0 = 0;
	public final static int styleable27Index10 = 10;
	public final static int styleable52Index11 = 11;
	/**
	 * styleable60 is just {2130969627, 2130969630}; the same pair sits at positions 20 and 21 of
	 * styleable4 and 57 and 58 of styleable106, so the indexes differ from array to array.
	 */
	public final static int styleable60Index0 = 0;
	public final static int styleable103Index9 = 9;
	public final static int styleable106Index18 = 18;
	public final static int seekBarAttrsIndex9 = 9;
	public final static int styleable7Index10 = 10;
	public final static int styleable12Index1 = 1;
	public final static int styleable27Index11 = 11;
	public final static int styleable52Index12 = 12;
	public final static int styleable60Index1 = 1;
	public final static int styleable103Index10 = 10;
	public final static int styleable106Index19 = 19;
	public final static int seekBarAttrsIndex10 = 10;
	public final static int styleable7Index11 = 11;
	public final static int styleable12Index2 = 2;
	public final static int styleable27Index12 = 12;
	public final static int styleable52Index13 = 13;
	public final static int styleable103Index11 = 11;
	public final static int styleable106Index20 = 20;
	public final static int seekBarAttrsIndex11 = 11;
	public final static int styleable7Index12 = 12;
	public final static int styleable12Index3 = 3;
	/**
	 * In styleable27, positions 13 and 14 hold 2130969627 and 2130969630, so this index 15 reads
	 * 2130969660 and Index16 reads 2130969970, the last entry.
	 */
	public final static int styleable27Index15 = 15;
	public final static int styleable52Index14 = 14;
	/**
	 * styleable61 and styleable62 differ only at position 0 (16843958 against 16842804); at Index1
	 * and Index2 both read 16844159 and 2130969384.
	 */
	public final static int styleable61Index0 = 0;
	/**
	 * styleable83 has one entry, so 0 is its only valid position.
	 */
	public final static int styleable83Index0 = 0;
	public final static int styleable103Index12 = 12;
	public final static int styleable106Index21 = 21;
	public final static int styleable7Index13 = 13;
	public final static int styleable12Index4 = 4;
	public final static int styleable27Index16 = 16;
	public final static int styleable52Index15 = 15;
	public final static int styleable61Index1 = 1;
	public final static int styleable103Index13 = 13;
	public final static int styleable106Index22 = 22;
	/**
	 * styleable1Index1 skips position 0 (16843065) and reads 2130969218; constants for styleable1
	 * run up to Index8, which reads 2130969938.
	 */
	public final static int styleable1Index1 = 1;
	public final static int styleable7Index14 = 14;
	public final static int styleable12Index5 = 5;
	public final static int styleable52Index16 = 16;
	public final static int styleable61Index2 = 2;
	public final static int styleable103Index14 = 14;
	public final static int styleable106Index23 = 23;
	public final static int styleable1Index2 = 2;
	public final static int styleable7Index15 = 15;
	public final static int styleable12Index6 = 6;
	/**
	 * styleable28 is the one-entry array {2130968693}, the same value as styleable26[0], so
	 * styleable28Index0 and styleable26Index0 read equal values from separate arrays.
	 */
	public final static int styleable28Index0 = 0;
	/**
	 * styleable52 has 21 entries; positions 17 and 18 hold 2130969627 and 2130969630, so Index19
	 * reads 2130969715 and Index20 reads 2130969716.
	 */
	public final static int styleable52Index19 = 19;
	public final static int styleable103Index15 = 15;
	public final static int styleable106Index24 = 24;
	public final static int styleable1Index3 = 3;
	public final static int styleable7Index16 = 16;
	public final static int styleable12Index7 = 7;
	public final static int styleable52Index20 = 20;
	public final static int styleable62Index0 = 0;
	public final static int styleable103Index16 = 16;
	public final static int styleable106Index25 = 25;
	public final static int styleable1Index4 = 4;
	public final static int styleable7Index17 = 17;
	public final static int styleable12Index8 = 8;
	/**
	 * styleable29 is {2130969285, 2130969386}, read through Index0 and Index1.
	 */
	public final static int styleable29Index0 = 0;
	public final static int styleable62Index1 = 1;
	public final static int styleable103Index17 = 17;
	public final static int styleable106Index26 = 26;
	public final static int styleable1Index5 = 5;
	public final static int styleable7Index18 = 18;
	public final static int styleable12Index9 = 9;
	public final static int styleable29Index1 = 1;
	/**
	 * styleable53 is {2130968829, 2130969624, 2130969669}; its last two values also sit at
	 * positions 4 and 6 of styleable8, so an index is only valid for the array it was counted in.
	 */
	public final static int styleable53Index0 = 0;
	public final static int styleable62Index2 = 2;
	/**
	 * styleable88 has a single entry, 2130968700.
	 */
	public final static int styleable88Index0 = 0;
	public final static int styleable103Index18 = 18;
	public final static int styleable106Index27 = 27;
	public final static int styleable1Index6 = 6;
	public final static int styleable7Index19 = 19;
	public final static int styleable12Index10 = 10;
	public final static int styleable53Index1 = 1;
	public final static int styleable103Index19 = 19;
	public final static int styleable106Index28 = 28;
	public final static int styleable1Index7 = 7;
	public final static int styleable7Index20 = 20;
	public final static int styleable12Index11 = 11;
	public final static int styleable53Index2 = 2;
	public final static int styleable103Index20 = 20;
	public final static int styleable106Index29 = 29;
	public final static int styleable1Index8 = 8;
	public final static int styleable7Index21 = 21;
	public final static int styleable12Index12 = 12;
	/**
	 * styleable64 has five entries, each with a constant; Index4 reads 2130969905.
	 */
	public final static int styleable64Index0 = 0;
	/**
	 * styleable90 holds 2130968979 to 2130968983 and then 2130968985 to 2130968989 with no
	 * 2130968984, so Index4 reads 2130968983 and Index5 reads 2130968985 instead of following a
	 * plain offset.
	 */
	public final static int styleable90Index0 = 0;
	public final static int styleable103Index21 = 21;
	public final static int styleable106Index30 = 30;
	public final static int styleable7Index22 = 22;
	public final static int styleable12Index13 = 13;
	/**
	 * styleable32 is {16843017, 16843264, 2130969202}, read through Index0 to Index2.
	 */
	public final static int styleable32Index0 = 0;
	/**
	 * styleable54 has ten entries; Index1 reads 2130969057 and Index9 reads 2130970004, the
	 * largest value in the class.
	 */
	public final static int styleable54Index1 = 1;
	public final static int styleable64Index1 = 1;
	public final static int styleable90Index1 = 1;
	public final static int styleable103Index22 = 22;
	public final static int styleable106Index31 = 31;
	public final static int styleable7Index23 = 23;
	public final static int styleable12Index14 = 14;
	public final static int styleable32Index1 = 1;
	public final static int styleable54Index2 = 2;
	public final static int styleable64Index2 = 2;
	public final static int styleable90Index2 = 2;
	public final static int styleable103Index23 = 23;
	public final static int styleable106Index32 = 32;
	/**
	 * styleable3[0] is 16843072, which is also styleable6[1] and styleable108[1].
	 */
	public final static int styleable3Index0 = 0;
	public final static int styleable7Index24 = 24;
	public final static int styleable12Index15 = 15;
	public final static int styleable32Index2 = 2;
	public final static int styleable54Index3 = 3;
	public final static int styleable64Index3 = 3;
	public final static int styleable90Index3 = 3;
	public final static int styleable103Index24 = 24;
	public final static int styleable106Index33 = 33;
	public final static int styleable3Index1 = 1;
	public final static int styleable7Index25 = 25;
	public final static int styleable12Index16 = 16;
	public final static int styleable54Index4 = 4;
	public final static int styleable64Index4 = 4;
	public final static int styleable90Index4 = 4;
	public final static int styleable103Index25 = 25;
	public final static int styleable106Index34 = 34;
	public final static int styleable7Index26 = 26;
	public final static int styleable12Index17 = 17;
	public final static int styleable54Index6 = 6;
	public final static int styleable90Index5 = 5;
	public final static int styleable106Index35 = 35;
	/**
	 * styleable4 has 22 entries; Index0 reads 16843039 and Index20 reads 2130969627.
	 */
	public final static int styleable4Index0 = 0;
	public final static int styleable7Index27 = 27;
	public final static int styleable12Index18 = 18;
	public final static int styleable54Index7 = 7;
	public final static int styleable90Index6 = 6;
	/**
	 * styleable104 has 16 entries, the first twelve being the smaller values, so Index0 reads
	 * 16842901 and Index11 (16844165) is the last of them.
	 */
	public final static int styleable104Index0 = 0;
	public final static int styleable106Index36 = 36;
	public final static int styleable4Index1 = 1;
	public final static int styleable7Index28 = 28;
	public final static int styleable12Index19 = 19;
	public final static int styleable54Index8 = 8;
	public final static int styleable90Index7 = 7;
	public final static int styleable104Index1 = 1;
	public final static int styleable106Index37 = 37;
	public final static int styleable4Index2 = 2;
	public final static int styleable7Index29 = 29;
	public final static int styleable12Index20 = 20;
	public final static int styleable54Index9 = 9;
	public final static int styleable90Index8 = 8;
	public final static int styleable104Index2 = 2;
	public final static int styleable106Index38 = 38;
	public final static int styleable4Index3 = 3;
	public final static int styleable7Index30 = 30;
	public final static int styleable12Index21 = 21;
	public final static int styleable90Index9 = 9;
	public final static int styleable104Index3 = 3;
	public final static int styleable106Index39 = 39;
	public final static int styleable4Index4 = 4;
	public final static int styleable7Index31 = 31;
	public final static int styleable12Index22 = 22;
	/**
	 * styleable55 has ten entries; its first four, 16843191 to 16843194, equal styleable52
	 * positions 1 to 4, so styleable55Index0 and styleable52Index1 read the same value.
	 */
	public final static int styleable55Index0 = 0;
	public final static int styleable104Index4 = 4;
	public final static int styleable106Index40 = 40;
	public final static int styleable4Index5 = 5;
	public final static int styleable7Index32 = 32;
	public final static int styleable55Index1 = 1;
	public final static int styleable104Index5 = 5;
	public final static int styleable106Index41 = 41;
	public final static int styleable4Index6 = 6;
	public final static int styleable7Index33 = 33;
	/**
	 * styleable13 is {2130969314, 2130969315}.
	 */
	public final static int styleable13Index0 = 0;
	public final static int styleable55Index2 = 2;
	public final static int styleable104Index6 = 6;
	public final static int styleable106Index42 = 42;
	/**
	 * editTextAttrs has eight entries and each one has a constant; Index0 reads 16842964, and
	 * Index3 reads 2130969102, which sits at position 12 of themeAttrs and position 1 of
	 * styleable2.
	 */
	public final static int editTextAttrsIndex0 = 0;
	public final static int styleable4Index7 = 7;
	public final static int styleable7Index34 = 34;
	public final static int styleable13Index1 = 1;
	public final static int styleable55Index3 = 3;
	public final static int styleable104Index7 = 7;
	public final static int styleable106Index43 = 43;
	public final static int editTextAttrsIndex1 = 1;
	public final static int styleable4Index8 = 8;
	public final static int styleable7Index35 = 35;
	public final static int styleable55Index4 = 4;
	/**
	 * styleable94 has eight entries with constants for all of them; Index6 reads 2130969102 and
	 * Index7 reads 2130969460.
	 */
	public final static int styleable94Index0 = 0;
	public final static int styleable104Index8 = 8;
	public final static int styleable106Index44 = 44;
	public final static int editTextAttrsIndex2 = 2;
	public final static int styleable4Index9 = 9;
	public final static int styleable7Index36 = 36;
	public final static int styleable55Index5 = 5;
	/**
	 * styleable74 is {16843093, 16843097, 16843173, 2130969411, 2130969627}, and each entry has a
	 * constant.
	 */
	public final static int styleable74Index0 = 0;
	public final static int styleable94Index1 = 1;
	public final static int styleable104Index9 = 9;
	public final static int styleable106Index45 = 45;
	public final static int editTextAttrsIndex3 = 3;
	public final static int styleable4Index10 = 10;
	public final static int styleable7Index37 = 37;
	public final static int styleable55Index6 = 6;
	public final static int styleable74Index1 = 1;
	public final static int styleable94Index2 = 2;
	public final static int styleable104Index10 = 10;
	public final static int styleable106Index46 = 46;
	public final static int editTextAttrsIndex4 = 4;
	public final static int styleable4Index11 = 11;
	public final static int styleable7Index39 = 39;
	public final static int styleable55Index7 = 7;
	public final static int styleable74Index2 = 2;
	public final static int styleable94Index3 = 3;
	/**
	 * Traced through styleable104, positions 12 to 15 hold 2130969190, 2130969199, 2130969815 and
	 * 2130969870, so this index reads 2130969190 and Index14 reads 2130969815.
	 */
	public final static int styleable104Index12 = 12;
	public final static int styleable106Index47 = 47;
	public final static int editTextAttrsIndex5 = 5;
	public final static int styleable4Index12 = 12;
	public final static int styleable7Index40 = 40;
	public final static int styleable55Index8 = 8;
	public final static int styleable74Index3 = 3;
	public final static int styleable94Index4 = 4;
	public final static int styleable104Index14 = 14;
	public final static int styleable106Index48 = 48;
	public final static int editTextAttrsIndex6 = 6;
	public final static int styleable4Index13 = 13;
	public final static int styleable7Index41 = 41;
	/**
	 * styleable47 is {2130969249, 2130969253}.
	 */
	public final static int styleable47Index0 = 0;
	public final static int styleable55Index9 = 9;
	public final static int styleable74Index4 = 4;
	public final static int styleable94Index5 = 5;
	public final static int styleable106Index49 = 49;
	public final static int editTextAttrsIndex7 = 7;
	public final static int styleable4Index14 = 14;
	public final static int styleable47Index1 = 1;
	public final static int styleable94Index6 = 6;
	/**
	 * styleable105 has a single entry, 2130969865.
	 */
	public final static int styleable105Index0 = 0;
	public final static int styleable106Index50 = 50;
	public final static int styleable4Index15 = 15;
	/**
	 * styleable8 has seven entries and each one has a constant; Index0 reads 2130968830 and Index6
	 * reads 2130969669.
	 */
	public final static int styleable8Index0 = 0;
	/**
	 * styleable56 has 13 entries; Index0 reads 16843237, its one smaller value, and Index11 and
	 * Index12 read 2130969715 and 2130969716.
	 */
	public final static int styleable56Index0 = 0;
	/**
	 * styleable75 has 14 entries and each one has a constant; Index0 reads 2130968681 and Index13
	 * reads 2130969469.
	 */
	public final static int styleable75Index0 = 0;
	public final static int styleable94Index7 = 7;
	public final static int styleable106Index51 = 51;
	public final static int styleable4Index16 = 16;
	public final static int styleable8Index1 = 1;
	public final static int styleable56Index1 = 1;
	public final static int styleable75Index1 = 1;
	/**
	 * styleable106Index0 reads 16842766; constants for this 67-entry array are spread through the
	 * whole list above.
	 */
	public final static int styleable106Index0 = 0;
	public final static int styleable106Index52 = 52;
	/**
	 * frameLayoutAttrs has three entries, each with a constant: 2130969376, 2130969377 and
	 * 2130969378.
	 */
	public final static int frameLayoutAttrsIndex0 = 0;
	public final static int styleable4Index17 = 17;
	public final static int styleable8Index2 = 2;
	public final static int styleable56Index2 = 2;
	public final static int styleable75Index2 = 2;
	public final static int styleable106Index1 = 1;
	public final static int styleable106Index53 = 53;
	public final static int frameLayoutAttrsIndex1 = 1;
	public final static int styleable4Index18 = 18;
	public final static int styleable8Index3 = 3;
	public final static int styleable56Index3 = 3;
	public final static int styleable75Index3 = 3;
	public final static int styleable106Index2 = 2;
	public final static int styleable106Index54 = 54;
	public final static int frameLayoutAttrsIndex2 = 2;
	public final static int styleable4Index19 = 19;
	public final static int styleable8Index4 = 4;
	/**
	 * styleable51 is {16843296, 2130969665, 2130969666}, read through Index0 to Index2.
	 */
	public final static int styleable51Index0 = 0;
	public final static int styleable56Index4 = 4;
	public final static int styleable75Index4 = 4;
	public final static int styleable106Index3 = 3;
	public final static int styleable106Index55 = 55;
	public final static int styleable4Index20 = 20;
	public final static int styleable8Index5 = 5;
	public final static int styleable51Index1 = 1;
	public final static int styleable56Index5 = 5;
	public final static int styleable75Index5 = 5;
	public final static int styleable106Index4 = 4;
	public final static int styleable106Index56 = 56;
	public final static int styleable8Index6 = 6;
	/**
	 * styleable26[0] is 2130968693, the same value that styleable28[0] holds.
	 */
	public final static int styleable26Index0 = 0;
	public final static int styleable51Index2 = 2;
	public final static int styleable56Index6 = 6;
	public final static int styleable75Index6 = 6;
	public final static int styleable106Index5 = 5;
	/**
	 * styleable106Index59 reads 2130969700, the first of the five consecutive values at positions
	 * 59 to 63.
	 */
	public final static int styleable106Index59 = 59;
	
	/**
	 * themeAttrs has 29 entries and no index constants in this class. Its run 2130968962 to
	 * 2130968967 at positions 3 to 8 also appears in styleable108 at positions 5 to 10. Because
	 * the field is final only as a reference, every reader sees the one shared array, and writing
	 * an element changes it for all of them.
	 */
	public final static int[] themeAttrs = {
				2130968671, 2130968679, 2130968680, 2130968962, 2130968963, 2130968964, 2130968965, 2130968966,
				2130968967, 2130969052, 2130969070, 2130969071, 2130969102, 2130969213, 2130969220, 2130969226,
				2130969227, 2130969231, 2130969250, 2130969273, 2130969405, 2130969516, 2130969565, 2130969572,
				2130969573, 2130969723, 2130969727, 2130969904, 2130969917, 
	};

	/**
	 * The single entry 16842931 is also the first entry of styleable21, styleable46 and
	 * styleable77.
	 */
	public final static int[] fitsSystemWindowsAttrs = {
				16842931, 
	};

	/**
	 * The single entry 16843071 is also styleable6[0], styleable106[3] and styleable109[4].
	 */
	public final static int[] clipToPaddingAttrs = {
				16843071, 
	};

	/**
	 * This array has length 0, so any index into it, 0 included, throws
	 * ArrayIndexOutOfBoundsException; only its length or an iteration over it is usable.
	 */
	public final static int[] emptyAttrs = {
	};

	/**
	 * Six entries; all but 2130968880 also appear in themeAttrs, though at different positions.
	 */
	public final static int[] bottomNavigationAttrs = {
				2130968671, 2130968679, 2130968880, 2130969213, 2130969727, 2130969917, 
	};

	/**
	 * Two entries, 2130969125 and 2130969256, with no index constants here.
	 */
	public final static int[] cardViewAttrs = {
				2130969125, 2130969256, 
	};

	/**
	 * Eight entries, starting with 16842994, which also appears in styleable102 and styleable116.
	 */
	public final static int[] checkboxAttrs = {
				16842994, 2130968733, 2130968734, 2130969393, 2130969394, 2130969512, 2130969663, 2130969667, 
	};

	/**
	 * Holds the same six values in the same order as styleable97, but they are separate array
	 * objects, so comparing them with == gives false while java.util.Arrays.equals gives true.
	 */
	public final static int[] colorAttrs = {
				16843036, 16843156, 16843157, 16843158, 16843532, 16843533, 
	};

	/**
	 * Two entries; its second value, 16843161, is also the first entry of dropDownAttrs and the
	 * only entry of styleable98.
	 */
	public final static int[] dividerAttrs = {
				16842960, 16843161, 
	};

	/**
	 * Four entries, 16843161 and then 16843849 to 16843851.
	 */
	public final static int[] dropDownAttrs = {
				16843161, 16843849, 16843850, 16843851, 
	};

	/**
	 * Eight entries, three smaller values and then five larger ones; each position has an
	 * editTextAttrsIndex constant.
	 */
	public final static int[] editTextAttrs = {
				16842964, 16843919, 16844096, 2130969102, 2130969126, 2130969380, 2130969381, 2130969713, 
	};

	/**
	 * Four entries, 2130969706, 2130969707, 2130969709 and 2130969710; there is no 2130969708
	 * between them, although that value appears in styleable56.
	 */
	public final static int[] fontFamilyAttrs = {
				2130969706, 2130969707, 2130969709, 2130969710, 
	};

	/**
	 * Three consecutive values, read through frameLayoutAttrsIndex0 to Index2.
	 */
	public final static int[] frameLayoutAttrs = {
				2130969376, 2130969377, 2130969378, 
	};

	/**
	 * Four entries, one smaller value followed by 2130969697, 2130969902 and 2130969903.
	 */
	public final static int[] gradientAttrs = {
				16843033, 2130969697, 2130969902, 2130969903, 
	};

	/**
	 * Four entries; 16843074 at position 0 is also styleable100[2].
	 */
	public final static int[] imageViewAttrs = {
				16843074, 2130969898, 2130969899, 2130969900, 
	};

	/**
	 * Seven entries, all of them smaller values, starting with 16842804.
	 */
	public final static int[] linearLayoutAttrs = {
				16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667, 
	};

	/**
	 * 22 entries; after 16842804 at position 0, positions 1 to 5 hold 2130968665 to 2130968669.
	 * Its values 2130969190, 2130969199, 2130969815 and 2130969870 also close styleable104.
	 */
	public final static int[] navigationViewAttrs = {
				16842804, 2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130969083, 2130969084,
				2130969085, 2130969086, 2130969088, 2130969089, 2130969090, 2130969091, 2130969106, 2130969159,
				2130969190, 2130969199, 2130969301, 2130969384, 2130969815, 2130969870, 
	};

	/**
	 * 127 entries, the longest array in the class; only positions 0 and 1 hold smaller values, and
	 * position 2 starts at 2130968578. There are no index constants for it here.
	 */
	public final static int[] recyclerViewAttrs = {
				16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
				2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
				2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
				2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
				2130968609, 2130968610, 2130968614, 2130968615, 2130968616, 2130968617, 2130968618, 2130968664,
				2130968708, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730, 2130968736, 2130968737,
				2130968828, 2130968838, 2130968893, 2130968895, 2130968896, 2130968898, 2130968899, 2130968900,
				2130968901, 2130968918, 2130968920, 2130968931, 2130968977, 2130969067, 2130969068, 2130969069,
				2130969073, 2130969078, 2130969095, 2130969096, 2130969099, 2130969100, 2130969101, 2130969226,
				2130969244, 2130969389, 2130969390, 2130969391, 2130969392, 2130969395, 2130969396, 2130969397,
				2130969398, 2130969399, 2130969400, 2130969401, 2130969402, 2130969403, 2130969541, 2130969542,
				2130969543, 2130969564, 2130969566, 2130969580, 2130969582, 2130969583, 2130969584, 2130969620,
				2130969621, 2130969622, 2130969623, 2130969689, 2130969690, 2130969734, 2130969838, 2130969840,
				2130969841, 2130969842, 2130969844, 2130969845, 2130969846, 2130969847, 2130969858, 2130969859,
				2130969920, 2130969921, 2130969924, 2130969925, 2130969976, 2130969991, 2130969992, 2130969993,
				2130969994, 2130969995, 2130969996, 2130969997, 2130969998, 2130969999, 2130970000, 
	};

	/**
	 * 12 entries, each reachable through seekBarAttrsIndex0 to Index11; for example,
	 * seekBarAttrs[seekBarAttrsIndex11] is 2130969975.
	 */
	public final static int[] seekBarAttrs = {
				2130968672, 2130968683, 2130968684, 2130968686, 2130968687, 2130968688, 2130969228, 2130969229,
				2130969462, 2130969522, 2130969974, 2130969975, 
	};

	/**
	 * Nine entries; position 0 (16843065) has no constant, while positions 1 to 8 do.
	 */
	public final static int[] styleable1 = {
				16843065, 2130969218, 2130969251, 2130969473, 2130969656, 2130969658, 2130969933, 2130969936,
				2130969938, 
	};

	/**
	 * 12 entries, with 2130969102 at position 1 and 2130969143 to 2130969147 at positions 2 to 6.
	 */
	public final static int[] styleable2 = {
				2130968681, 2130969102, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969221,
				2130969515, 2130969534, 2130969536, 2130969537, 
	};

	/**
	 * Two entries, 16843072 and 2130969267.
	 */
	public final static int[] styleable3 = {
				16843072, 2130969267, 
	};

	/**
	 * 22 entries; positions 13 to 19 equal all of styleable38 in order, so a styleable38 position
	 * is the matching styleable4 position minus 13, for example 13 to 0 and 19 to 6.
	 */
	public final static int[] styleable4 = {
				16843039, 16843040, 16843840, 2130968681, 2130968695, 2130968696, 2130968697, 2130968698,
				2130968699, 2130968701, 2130968702, 2130968703, 2130969207, 2130969412, 2130969413, 2130969414,
				2130969534, 2130969536, 2130969537, 2130969540, 2130969627, 2130969630, 
	};

	public final static int[] styleable5 = {
				2130968619, 
	};

	/**
	 * 13 entries, starting with the pair 16843071 and 16843072.
	 */
	public final static int[] styleable6 = {
				16843071, 16843072, 2130968751, 2130968752, 2130968753, 2130968757, 2130968758, 2130968761,
				2130968968, 2130968969, 2130968971, 2130968972, 2130968974, 
	};

	/**
	 * 42 entries, seven smaller values and then 35 larger ones; Index39, Index40 and Index41 read
	 * 2130969660, 2130969860 and 2130969879.
	 */
	public final static int[] styleable7 = {
				16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968831, 2130968832,
				2130968836, 2130968837, 2130968839, 2130968840, 2130968841, 2130968843, 2130968844, 2130968845,
				2130968846, 2130968847, 2130968848, 2130968849, 2130968854, 2130968855, 2130968856, 2130968858,
				2130968873, 2130968874, 2130968875, 2130968876, 2130968877, 2130968878, 2130968879, 2130969116,
				2130969219, 2130969232, 2130969236, 2130969595, 2130969627, 2130969630, 2130969660, 2130969860,
				2130969879, 
	};

	/**
	 * Seven entries; 2130969624 and 2130969669 at positions 4 and 6 are also styleable53 positions
	 * 1 and 2.
	 */
	public final static int[] styleable8 = {
				2130968830, 2130968850, 2130968851, 2130968852, 2130969624, 2130969668, 2130969669, 
	};

	/**
	 * Three entries, each with a constant.
	 */
	public final static int[] styleable9 = {
				2130969252, 2130969254, 2130969255, 
	};

	public final static int[] styleable10 = {
				2130968869, 2130968872, 
	};

	public final static int[] styleable11 = {
				2130968870, 2130969450, 2130969625, 
	};

	/**
	 * 23 entries, each with a constant; 2130969904 at position 18 also appears in themeAttrs and
	 * styleable108.
	 */
	public final static int[] styleable12 = {
				2130968884, 2130968885, 2130968886, 2130968975, 2130969128, 2130969129, 2130969130, 2130969131,
				2130969132, 2130969133, 2130969134, 2130969135, 2130969142, 2130969201, 2130969465, 2130969614,
				2130969616, 2130969714, 2130969904, 2130969906, 2130969907, 2130969914, 2130969919, 
	};

	public final static int[] styleable13 = {
				2130969314, 2130969315, 
	};

	public final static int[] styleable14 = {
				16843173, 16843551, 16844359, 2130968620, 2130969297, 
	};

	public final static int[] styleable15 = {
				16843015, 2130968731, 2130968738, 2130968739, 
	};

	/**
	 * A long array that shares most of its larger values with styleable17, styleable19 and
	 * styleable44, including the run 2130969316 to 2130969361. The arrays differ in their smaller
	 * prefix and in a few gaps, so equal values sit at different positions in each.
	 */
	public final static int[] styleable16 = {
				16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
				16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
				16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968624, 2130968625,
				2130968690, 2130968691, 2130968692, 2130968824, 2130968955, 2130968956, 2130969082, 2130969170,
				2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176, 2130969177, 2130969178,
				2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185, 2130969186, 2130969187,
				2130969188, 2130969209, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
				2130969322, 2130969323, 2130969324, 2130969325, 2130969326, 2130969327, 2130969328, 2130969329,
				2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969335, 2130969336, 2130969337,
				2130969338, 2130969339, 2130969340, 2130969341, 2130969342, 2130969343, 2130969344, 2130969345,
				2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351, 2130969352, 2130969353,
				2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359, 2130969360, 2130969361,
				2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368, 2130969369, 2130969370,
				2130969371, 2130969374, 2130969379, 2130969506, 2130969507, 2130969549, 2130969557, 2130969562,
				2130969574, 2130969575, 2130969576, 2130969941, 2130969943, 2130969945, 2130969982, 
	};

	/**
	 * Starts with 25 smaller values, including 16842965 to 16842969, which styleable16 lacks, so
	 * its positions for shared larger values run further along than in styleable16.
	 */
	public final static int[] styleable17 = {
				16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
				16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
				16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968690, 2130968691, 2130968692,
				2130968824, 2130968862, 2130968863, 2130968864, 2130968865, 2130968866, 2130968952, 2130968955,
				2130968956, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174, 2130969175, 2130969176,
				2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182, 2130969184, 2130969185,
				2130969186, 2130969187, 2130969188, 2130969209, 2130969308, 2130969316, 2130969317, 2130969318,
				2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325, 2130969326,
				2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333, 2130969334,
				2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
				2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
				2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358,
				2130969359, 2130969360, 2130969361, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367,
				2130969368, 2130969369, 2130969370, 2130969371, 2130969374, 2130969375, 2130969379, 
	};

	public final static int[] styleable18 = {
				2130968958, 2130969561, 
	};

	/**
	 * In the shared run starting at 2130969316, this array has no 2130969334 and no 2130969357, so
	 * the positions after each gap move down by one relative to styleable16.
	 */
	public final static int[] styleable19 = {
				16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
				16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
				16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
				2130968624, 2130968625, 2130968690, 2130968691, 2130968692, 2130968824, 2130968951, 2130968955,
				2130968956, 2130969066, 2130969082, 2130969170, 2130969171, 2130969172, 2130969173, 2130969174,
				2130969175, 2130969176, 2130969177, 2130969178, 2130969179, 2130969180, 2130969181, 2130969182,
				2130969184, 2130969185, 2130969186, 2130969187, 2130969188, 2130969209, 2130969316, 2130969317,
				2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324, 2130969325,
				2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
				2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340, 2130969341, 2130969342,
				2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350,
				2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969358, 2130969359,
				2130969360, 2130969361, 2130969363, 2130969364, 2130969365, 2130969366, 2130969367, 2130969368,
				2130969369, 2130969370, 2130969371, 2130969374, 2130969379, 2130969506, 2130969507, 2130969549,
				2130969557, 2130969562, 2130969576, 2130969943, 2130969945, 
	};

	public final static int[] styleable20 = {
				2130969296, 2130969712, 
	};

	public final static int[] styleable21 = {
				16842931, 2130969311, 2130969312, 2130969313, 2130969362, 2130969372, 2130969373, 
	};

	public final static int[] styleable22 = {
				2130968662, 2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969053,
				2130969054, 2130969055, 2130969471, 
	};

	public final static int[] styleable23 = {
				2130968660, 2130968661, 2130968689, 2130968892, 2130969087, 2130969206, 2130969688, 2130969886, 
	};

	public final static int[] styleable24 = {
				2130969102, 
	};

	public final static int[] styleable25 = {
				2130968883, 2130969102, 2130969136, 2130969219, 2130969660, 2130969664, 
	};

	/**
	 * Two entries, 2130968693 and 2130968694, reached through styleable26Index0 and Index1.
	 */
	public final static int[] styleable26 = {
				2130968693, 2130968694, 
	};

	/**
	 * 17 entries; its constants cover positions 0 to 12, 15 and 16.
	 */
	public final static int[] styleable27 = {
				16842766, 2130968681, 2130968682, 2130968707, 2130969102, 2130969116, 2130969148, 2130969149,
				2130969219, 2130969230, 2130969464, 2130969571, 2130969595, 2130969627, 2130969630, 2130969660,
				2130969970, 
	};

	/**
	 * One entry, equal to styleable26[0].
	 */
	public final static int[] styleable28 = {
				2130968693, 
	};

	public final static int[] styleable29 = {
				2130969285, 2130969386, 
	};

	public final static int[] styleable30 = {
				2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 
	};

	public final static int[] styleable31 = {
				16844082, 16844083, 16844095, 16844143, 16844144, 2130969189, 2130969198, 2130969199, 2130969200,
				2130969950, 
	};

	public final static int[] styleable32 = {
				16843017, 16843264, 2130969202, 
	};

	public final static int[] styleable33 = {
				16842755, 16842960, 16842961, 
	};

	public final static int[] styleable34 = {
				16842755, 16842961, 
	};

	public final static int[] styleable35 = {
				16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
				16844049, 16844050, 16844051, 
	};

	public final static int[] styleable36 = {
				16843173, 16844052, 
	};

	public final static int[] styleable37 = {
				2130968622, 2130968704, 2130968725, 2130968976, 2130969041, 2130969245, 2130969246, 2130969247,
				2130969248, 2130969532, 2130969609, 2130969610, 2130969611, 2130969984, 
	};

	/**
	 * Seven entries, the same values in the same order as styleable4 positions 13 to 19.
	 */
	public final static int[] styleable38 = {
				2130969412, 2130969413, 2130969414, 2130969534, 2130969536, 2130969537, 2130969540, 
	};

	public final static int[] styleable39 = {
				16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
				16843560, 16843770, 16843840, 2130969045, 2130969205, 2130969506, 2130969508, 2130969941, 2130969943,
				2130969945, 
	};

	/**
	 * Shares its first 16 entries with styleable42, but the tails differ: position 16 is
	 * 2130969986 here and 2130969985 in styleable42, and the final value is 2130969990 here and
	 * 2130969989 there.
	 */
	public final static int[] styleable40 = {
				16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
				16843840, 2130969045, 2130969205, 2130969506, 2130969508, 2130969943, 2130969945, 2130969986,
				2130969987, 2130969988, 2130969989, 2130969990, 
	};

	public final static int[] styleable41 = {
				2130969045, 2130969082, 2130969205, 2130969294, 2130969508, 2130969549, 2130969551, 2130969552,
				2130969553, 2130969554, 2130969670, 2130969943, 
	};

	public final static int[] styleable42 = {
				16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
				16843840, 2130969045, 2130969205, 2130969506, 2130969508, 2130969943, 2130969945, 2130969985,
				2130969986, 2130969987, 2130969988, 2130969989, 
	};

	public final static int[] styleable43 = {
				2130969205, 2130969508, 2130969509, 2130969510, 2130969524, 2130969526, 2130969527, 2130969947,
				2130969948, 2130969949, 2130969978, 2130969979, 2130969980, 
	};

	public final static int[] styleable44 = {
				16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
				2130968690, 2130968691, 2130968692, 2130968824, 2130968955, 2130968956, 2130969209, 2130969316,
				2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
				2130969325, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332,
				2130969333, 2130969334, 2130969335, 2130969336, 2130969337, 2130969338, 2130969339, 2130969340,
				2130969341, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969347, 2130969348,
				2130969349, 2130969351, 2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357,
				2130969358, 2130969359, 2130969360, 2130969361, 2130969363, 2130969364, 2130969365, 2130969366,
				2130969367, 2130969368, 2130969369, 2130969370, 2130969371, 2130969374, 2130969379, 2130969463,
				2130969467, 2130969472, 2130969476, 
	};

	public final static int[] styleable45 = {
				16842927, 16842948, 16843046, 16843047, 16843048, 2130969071, 2130969076, 2130969468, 2130969659, 
	};

	public final static int[] styleable46 = {
				16842931, 16842996, 16842997, 16843137, 
	};

	public final static int[] styleable47 = {
				2130969249, 2130969253, 
	};

	public final static int[] styleable48 = {
				16843436, 16843437, 
	};

	public final static int[] styleable49 = {
				2130968674, 2130968675, 2130968676, 2130968677, 
	};

	public final static int[] styleable50 = {
				2130969422, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 
	};

	public final static int[] styleable51 = {
				16843296, 2130969665, 2130969666, 
	};

	/**
	 * 21 entries; constants cover positions 0 to 16, 19 and 20.
	 */
	public final static int[] styleable52 = {
				16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968681, 2130968682, 2130968984,
				2130969102, 2130969231, 2130969233, 2130969234, 2130969235, 2130969237, 2130969238, 2130969595,
				2130969627, 2130969630, 2130969715, 2130969716, 
	};

	public final static int[] styleable53 = {
				2130968829, 2130969624, 2130969669, 
	};

	public final static int[] styleable54 = {
				16843277, 2130969057, 2130969058, 2130969059, 2130969060, 2130969521, 2130969581, 2130970002,
				2130970003, 2130970004, 
	};

	public final static int[] styleable55 = {
				16843191, 16843192, 16843193, 16843194, 2130969264, 2130969278, 2130969279, 2130969286,
				2130969287, 2130969291, 
	};

	/**
	 * 13 entries; constants cover positions 0 to 7, 11 and 12.
	 */
	public final static int[] styleable56 = {
				16843237, 2130968754, 2130968831, 2130968833, 2130968834, 2130968835, 2130968836, 2130969595,
				2130969627, 2130969630, 2130969708, 2130969715, 2130969716, 
	};

	/**
	 * Three entries; styleable59 holds its first and last values, and styleable101 holds only the
	 * last.
	 */
	public final static int[] styleable57 = {
				2130968738, 2130968823, 2130969971, 
	};

	public final static int[] styleable58 = {
				2130969072, 2130969074, 2130969075, 2130969077, 2130969302, 
	};

	/**
	 * Two entries; the same value 2130969971 is at position 1 here but at position 2 in
	 * styleable57.
	 */
	public final static int[] styleable59 = {
				2130968738, 2130969971, 
	};

	/**
	 * Two entries; Index0 and Index1 read 2130969627 and 2130969630.
	 */
	public final static int[] styleable60 = {
				2130969627, 2130969630, 
	};

	/**
	 * Three entries; only position 0 differs from styleable62.
	 */
	public final static int[] styleable61 = {
				16843958, 16844159, 2130969384, 
	};

	public final static int[] styleable62 = {
				16842804, 16844159, 2130969384, 
	};

	public final static int[] styleable63 = {
				2130968871, 2130969295, 
	};

	public final static int[] styleable64 = {
				2130969406, 2130969408, 2130969515, 2130969724, 2130969905, 
	};

	public final static int[] styleable65 = {
				16842766, 16842960, 16843156, 16843230, 16843231, 16843232, 
	};

	public final static int[] styleable66 = {
				16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
				16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968621, 2130968959,
				2130969237, 2130969238, 2130969523, 2130969657, 2130969927, 
	};

	public final static int[] styleable67 = {
				16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969570, 2130969717, 
	};

	public final static int[] styleable68 = {
				2130969477, 2130969478, 2130969479, 2130969480, 2130969481, 2130969482, 
	};

	public final static int[] styleable69 = {
				2130968624, 2130968625, 2130969082, 2130969505, 2130969507, 2130969549, 2130969574, 2130969575,
				2130969576, 2130969943, 
	};

	public final static int[] styleable70 = {
				2130969525, 2130969528, 
	};

	public final static int[] styleable71 = {
				2130968658, 2130969042, 2130969308, 2130969483, 2130969506, 2130969661, 
	};

	public final static int[] styleable72 = {
				2130969061, 2130969309, 
	};

	public final static int[] styleable73 = {
				2130969812, 2130969813, 2130969814, 
	};

	public final static int[] styleable74 = {
				16843093, 16843097, 16843173, 2130969411, 2130969627, 
	};

	/**
	 * 14 entries, each with a constant.
	 */
	public final static int[] styleable75 = {
				2130968681, 2130969102, 2130969261, 2130969262, 2130969269, 2130969270, 2130969274, 2130969275,
				2130969277, 2130969289, 2130969290, 2130969291, 2130969300, 2130969469, 
	};

	public final static int[] styleable76 = {
				2130969212, 2130969272, 2130969470, 2130969534, 2130969540, 
	};

	public final static int[] styleable77 = {
				16842931, 16842964, 16842973, 16843039, 2130968710, 2130969074, 2130969075, 2130969093,
				2130969102, 2130969212, 2130969262, 2130969266, 2130969268, 2130969269, 2130969270, 2130969271,
				2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
				2130969288, 2130969291, 2130969292, 2130969469, 2130969627, 2130969630, 2130969718, 2130969719,
				2130969720, 2130969721, 2130969928, 
	};

	public final static int[] styleable78 = {
				2130968868, 2130969811, 
	};

	public final static int[] styleable79 = {
				2130968663, 2130969079, 2130969080, 2130969081, 2130969382, 2130969459, 2130969466, 2130969511,
				2130969519, 2130969530, 2130969608, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696,
				2130969929, 2130969930, 2130969931, 
	};

	public final static int[] styleable80 = {
				16843126, 16843465, 2130969531, 
	};

	public final static int[] styleable81 = {
				2130969705, 
	};

	public final static int[] styleable82 = {
				16842972, 16843551, 2130969350, 2130969506, 2130969982, 
	};

	public final static int[] styleable83 = {
				2130969450, 
	};

	public final static int[] styleable84 = {
				2130969474, 2130969973, 
	};

	public final static int[] styleable85 = {
				2130969533, 2130969539, 
	};

	public final static int[] styleable86 = {
				16842948, 16842987, 16842993, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154,
				2130969310, 2130969594, 2130969675, 2130969698, 
	};

	public final static int[] styleable87 = {
				2130969257, 
	};

	public final static int[] styleable88 = {
				2130968700, 
	};

	public final static int[] styleable89 = {
				16842970, 16843039, 16843296, 16843364, 2130968873, 2130968949, 2130969062, 2130969208,
				2130969239, 2130969307, 2130969577, 2130969578, 2130969618, 2130969619, 2130969722, 2130969731,
				2130969983, 
	};

	/**
	 * Ten entries; 2130968984 does not appear, which breaks the run between positions 4 and 5.
	 */
	public final static int[] styleable90 = {
				2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968985, 2130968986, 2130968987,
				2130968988, 2130968989, 
	};

	public final static int[] styleable91 = {
				2130968968, 2130968969, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130969627,
				2130969630, 2130969715, 2130969716, 
	};

	public final static int[] styleable92 = {
				16842766, 16842788, 16843078, 16843486, 16843487, 2130969210, 2130969211, 2130969298, 2130969299,
				2130969887, 2130969888, 2130969889, 2130969890, 2130969891, 2130969895, 2130969896, 2130969897,
				2130969901, 2130969933, 2130969934, 2130969935, 2130969937, 
	};

	public final static int[] styleable93 = {
				2130969672, 2130969673, 2130969674, 
	};

	public final static int[] styleable94 = {
				16843039, 2130968612, 2130968626, 2130968678, 2130968681, 2130968682, 2130969102, 2130969460, 
	};

	public final static int[] styleable95 = {
				16842930, 16843126, 16843131, 16843362, 2130969565, 
	};

	public final static int[] styleable96 = {
				16842960, 2130968957, 
	};

	/**
	 * Same contents as colorAttrs but a separate array, so a write to one is not seen through the
	 * other.
	 */
	public final static int[] styleable97 = {
				16843036, 16843156, 16843157, 16843158, 16843532, 16843533, 
	};

	public final static int[] styleable98 = {
				16843161, 
	};

	public final static int[] styleable99 = {
				2130969063, 
	};

	public final static int[] styleable100 = {
				16843044, 16843045, 16843074, 2130969662, 2130969691, 2130969732, 2130969733, 2130969735,
				2130969892, 2130969893, 2130969894, 2130969932, 2130969939, 2130969940, 
	};

	public final static int[] styleable101 = {
				2130969971, 
	};

	public final static int[] styleable102 = {
				16842754, 16842994, 16843087, 
	};

	/**
	 * 26 entries; positions 0 to 21 hold the consecutive values 2130969736 to 2130969757, so there
	 * the position equals the value minus 2130969736; after that, 2130969759 and 2130969761 to
	 * 2130969763 follow.
	 */
	public final static int[] styleable103 = {
				2130969736, 2130969737, 2130969738, 2130969739, 2130969740, 2130969741, 2130969742, 2130969743,
				2130969744, 2130969745, 2130969746, 2130969747, 2130969748, 2130969749, 2130969750, 2130969751,
				2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969759, 2130969761,
				2130969762, 2130969763, 
	};

	/**
	 * 16 entries; constants cover positions 0 to 10, 12 and 14.
	 */
	public final static int[] styleable104 = {
				16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
				16843108, 16843692, 16844165, 2130969190, 2130969199, 2130969815, 2130969870, 
	};

	public final static int[] styleable105 = {
				2130969865, 
	};

	/**
	 * 67 entries, so valid positions are 0 to 66. The seven smaller values fill positions 0 to 6,
	 * and 2130969627 and 2130969630 sit at 57 and 58.
	 */
	public final static int[] styleable106 = {
				16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968714, 2130968715,
				2130968716, 2130968717, 2130968718, 2130968719, 2130968720, 2130968721, 2130968722, 2130968723,
				2130968724, 2130968990, 2130968991, 2130968992, 2130968993, 2130968994, 2130968995, 2130969108,
				2130969109, 2130969110, 2130969111, 2130969112, 2130969113, 2130969118, 2130969119, 2130969120,
				2130969121, 2130969122, 2130969123, 2130969124, 2130969127, 2130969214, 2130969215, 2130969216,
				2130969217, 2130969222, 2130969223, 2130969224, 2130969225, 2130969544, 2130969545, 2130969546,
				2130969547, 2130969548, 2130969558, 2130969559, 2130969560, 2130969567, 2130969568, 2130969569,
				2130969627, 2130969630, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969728,
				2130969729, 2130969730, 
	};

	/**
	 * Three entries, each with a constant.
	 */
	public final static int[] styleable107 = {
				16842804, 2130969114, 2130969115, 
	};

	/**
	 * 30 entries; positions 5 to 10 repeat the run 2130968962 to 2130968967 found in themeAttrs at
	 * positions 3 to 8.
	 */
	public final static int[] styleable108 = {
				16842927, 16843072, 2130968732, 2130968881, 2130968882, 2130968962, 2130968963, 2130968964,
				2130968965, 2130968966, 2130968967, 2130969405, 2130969407, 2130969461, 2130969469, 2130969513,
				2130969514, 2130969565, 2130969723, 2130969725, 2130969726, 2130969904, 2130969908, 2130969909,
				2130969910, 2130969911, 2130969912, 2130969913, 2130969915, 2130969916, 
	};

	public final static int[] styleable109 = {
				16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968681, 
	};

	/**
	 * 12 entries: 16843552 to 16843560, then 16843770, 16843840 and 2130969941; styleable39 holds
	 * the same smaller values plus 16843551 in front.
	 */
	public final static int[] styleable110 = {
				16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
				16843770, 16843840, 2130969941, 
	};

	public final static int[] styleable111 = {
				16842960, 2130968670, 2130968953, 2130968954, 2130969097, 2130969309, 2130969503, 2130969549,
				2130969699, 2130969942, 2130969944, 
	};

	public final static int[] styleable112 = {
				2130968957, 2130969590, 2130969591, 2130969592, 2130969593, 
	};

	public final static int[] styleable113 = {
				16842752, 16842970, 2130969535, 2130969538, 2130969884, 
	};

	public final static int[] styleable114 = {
				16842964, 2130968681, 2130968682, 
	};

	/**
	 * A single entry, 16842948, which is also the first entry of styleable16, styleable17,
	 * styleable19, styleable44 and styleable86.
	 */
	public final static int[] styleable115 = {
				16842948, 
	};

	/**
	 * Three entries; 16842960 is also the first entry of dividerAttrs and styleable96.
	 */
	public final static int[] styleable116 = {
				16842960, 16842994, 16842995, 
	};
}
