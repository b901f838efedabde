package cn.alveto.tytptt.util;

/**
 * Key labels of the on-screen keyboard (KeybordActivity). Letter layout: keys 0-22 fill three
 * rows of the grid, the rest the bottom bar; symbols: 30 in three rows of ten, then the bottom bar;
 * numbers: 1-9 in a 3x3 grid, then the bottom bar. "Del", "Caps", "Enter" and "SPACE" are
 * actions, every other label is typed.
 */
public class KeyboardConstants {

    /**
     * 30 labels. Indexes 0-22 (a-w) fill the grid, and x, y, z, Caps, SPACE, Del and Enter go to
     * the bottom bar.
     */
    public static final String[] LOWER_CASE_KEYS = {
            "a", "b", "c", "d", "e", "f", "g", "h",
            "i", "j", "k", "l", "m", "n", "o", "p",
            "q", "r", "s", "t", "u", "v", "w",
            "x", "y", "z", "Caps", "SPACE", "Del", "Enter"};

    /**
     * Matches LOWER_CASE_KEYS index for index; keep both arrays aligned.
     */
    public static final String[] UPPER_CASE_KEYS = {
            "A", "B", "C", "D", "E", "F", "G", "H",
            "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "Caps", "SPACE", "Del", "Enter"};

    /**
     * 33 labels: symbols at 0-29, then SPACE, Del and Enter, with no Caps.
     */
    public static final String[] SYMBOL_KEYS = {
            "!", "@", "#", "$", "%", "^", "&", "*", "(", ")",
            "-", "_", "=", "+", "[", "]", "{", "}", ";", ":",
            "'", "\"", ",", ".", "<", ">", "/", "?", "\\", "|",
            "SPACE", "Del", "Enter"};

    /**
     * Digits 1-9 at 0-8 form the grid; 0, ".", Del and Enter form the bottom bar.
     */
    public static final String[] NUMBER_KEYS = {
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "0", ".", "Del", "Enter"};
}
