/*
 * Reshapes text in one left-to-right pass. reshape looks each character up through forms and
 * lamAlef, and carries only one flag: whether the previous output letter joins forward. A letter
 * becomes its isolated code plus an offset 0 to 3, chosen by whether it joins back and forward. A
 * character not in FORMS, such as a space or a digit, is copied unchanged and clears the flag.
 */
package com.ralrotro.characteristics.utils;

/**
 * Replaces Arabic-script letters by their contextual presentation forms, so that a renderer that
 * cannot join letters still shows them joined.
 */
public class ArabicUtilities {

	/**
	 * Each row: the letter, its isolated form and how many forms it has. The forms follow each
	 * other in the order isolated, final, initial, medial. A letter with two forms joins only to
	 * the letter before it; one with a single form joins neither way.
	 */
	private static final int[][] FORMS = {
			{ 0x0621, 0xFE80, 1 }, { 0x0622, 0xFE81, 2 }, { 0x0623, 0xFE83, 2 },
			{ 0x0624, 0xFE85, 2 }, { 0x0625, 0xFE87, 2 }, { 0x0626, 0xFE89, 4 },
			{ 0x0627, 0xFE8D, 2 }, { 0x0628, 0xFE8F, 4 }, { 0x0629, 0xFE93, 2 },
			{ 0x062A, 0xFE95, 4 }, { 0x062B, 0xFE99, 4 }, { 0x062C, 0xFE9D, 4 },
			{ 0x062D, 0xFEA1, 4 }, { 0x062E, 0xFEA5, 4 }, { 0x062F, 0xFEA9, 2 },
			{ 0x0630, 0xFEAB, 2 }, { 0x0631, 0xFEAD, 2 }, { 0x0632, 0xFEAF, 2 },
			{ 0x0633, 0xFEB1, 4 }, { 0x0634, 0xFEB5, 4 }, { 0x0635, 0xFEB9, 4 },
			{ 0x0636, 0xFEBD, 4 }, { 0x0637, 0xFEC1, 4 }, { 0x0638, 0xFEC5, 4 },
			{ 0x0639, 0xFEC9, 4 }, { 0x063A, 0xFECD, 4 }, { 0x0641, 0xFED1, 4 },
			{ 0x0642, 0xFED5, 4 }, { 0x0643, 0xFED9, 4 }, { 0x0644, 0xFEDD, 4 },
			{ 0x0645, 0xFEE1, 4 }, { 0x0646, 0xFEE5, 4 }, { 0x0647, 0xFEE9, 4 },
			{ 0x0648, 0xFEED, 2 }, { 0x0649, 0xFEEF, 2 }, { 0x064A, 0xFEF1, 4 },
			{ 0x067E, 0xFB56, 4 }, { 0x0686, 0xFB7A, 4 }, { 0x0698, 0xFB8A, 2 },
			{ 0x06A9, 0xFB8E, 4 }, { 0x06AF, 0xFB92, 4 }, { 0x06CC, 0xFBFC, 4 } };

	/** Lam followed by one of these alefs becomes one ligature: isolated form, then final. */
	private static final int[][] LAM_ALEF = { { 0x0622, 0xFEF5 }, { 0x0623, 0xFEF7 },
			{ 0x0625, 0xFEF9 }, { 0x0627, 0xFEFB } };

	/**
	 * Returns the shared table row, which callers only read, or null for a character not listed.
	 */
	private static int[] forms(char c) {
		for (int[] row : FORMS) {
			if (row[0] == c) {
				return row;
			}
		}
		return null;
	}

	/**
	 * Returns the ligature's isolated code when 0x0644 at i is followed by an alef in LAM_ALEF,
	 * else 0; the length check guards a 0x0644 at the end of the string.
	 */
	private static int lamAlef(String text, int i) {
		if (text.charAt(i) != 0x0644 || i + 1 >= text.length()) {
			return 0;
		}
		for (int[] row : LAM_ALEF) {
			if (row[0] == text.charAt(i + 1)) {
				return row[1];
			}
		}
		return 0;
	}

	public static String reshape(String text) {
		StringBuilder result = new StringBuilder(text.length());
		// whether the letter before joins forward to this one
		boolean joinBefore = false;
		for (int i = 0; i < text.length(); i++) {
			int[] row = forms(text.charAt(i));
			if (row == null) {
				result.append(text.charAt(i));
				joinBefore = false;
				continue;
			}
			int ligature = lamAlef(text, i);
			if (ligature != 0) {
				// Adding 1 gives the final form after a forward-joining letter. i++ consumes the
				// alef, and joinBefore is cleared because the pair never joins forward.
				result.append((char) (ligature + (joinBefore ? 1 : 0)));
				joinBefore = false;
				i++;
				continue;
			}
			int[] next = i + 1 < text.length() ? forms(text.charAt(i + 1)) : null;
			// Only four-form letters join forward, and only to a next letter with two or more
			// forms. For 0x0633 0x0631 0x062F the offsets are 2, 1 and 0, giving 0xFEB3, 0xFEAE
			// and 0xFEA9; the third stands unjoined because the second never joins forward.
			boolean joinAfter = row[2] == 4 && next != null && next[2] > 1;
			boolean joined = joinBefore && row[2] > 1;
			int form = joined ? (joinAfter ? 3 : 1) : (joinAfter ? 2 : 0);
			result.append((char) (row[1] + form));
			joinBefore = joinAfter;
		}
		return result.toString();
	}
}
