/*
 * Search helpers over any CharSequence, with optional case folding through charEquals. indexOf
 * resolves a mask of defaulted arguments. It uses String.indexOf when it can and otherwise scans
 * with regionMatchesImpl. indexOfAny checks each position against every given char.
 */
package evmeza.text;

public final class StringsKt {

    /** The first index at or after startIndex holding any of chars, or -1. */
    public static int indexOfAny(CharSequence receiver, char[] chars, int startIndex, boolean ignoreCase) {
        // A negative startIndex starts at 0. No hit, or an empty chars array, gives -1.
        for (int i = Math.max(startIndex, 0); i < receiver.length(); i++) {
            for (char c : chars) {
                if (charEquals(receiver.charAt(i), c, ignoreCase)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** Whether other at otherOffset starts with length chars of receiver taken from thisOffset. */
    public static boolean regionMatches(int thisOffset, int otherOffset, int length, String receiver, String other, boolean ignoreCase) {
        return receiver.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }

    /** regionMatches for any CharSequence; a region out of either bound does not match. */
    public static boolean regionMatchesImpl(CharSequence receiver, int thisOffset, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        // Bounds are checked before any charAt, so nothing is read outside either sequence. Length
        // 3 at thisOffset 2 of a 4-char receiver fails because 2 > 4 - 3.
        if (otherOffset < 0 || thisOffset < 0 || thisOffset > receiver.length() - length
                || otherOffset > other.length() - length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (!charEquals(receiver.charAt(thisOffset + i), other.charAt(otherOffset + i), ignoreCase)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first index at or after startIndex where string starts, or -1. mask marks the arguments
     * left to their defaults: 2 startIndex (0), 4 ignoreCase (false).
     */
    public static int indexOf(CharSequence receiver, String string, int startIndex, boolean ignoreCase, int mask) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        // The fast path covers only exact matching on a String; case folding and other
        // CharSequences use the scan below.
        if (!ignoreCase && receiver instanceof String) {
            return ((String) receiver).indexOf(string, startIndex);
        }
        // The scan goes up to and including receiver.length(); at that position only an empty
        // string can match.
        for (int i = Math.max(startIndex, 0); i <= receiver.length(); i++) {
            // The arguments are swapped relative to the parameter names: string is compared from 0
            // against receiver at i. Searching "needle" in "aneedle" from 0 therefore matches at
            // 1.
            if (regionMatchesImpl(string, 0, receiver, i, string.length(), ignoreCase)) {
                return i;
            }
        }
        return -1;
    }

    private static boolean charEquals(char a, char b, boolean ignoreCase) {
        // Both upper and lower case are compared because some characters match in only one
        // direction.
        return a == b || ignoreCase && (Character.toUpperCase(a) == Character.toUpperCase(b)
                || Character.toLowerCase(a) == Character.toLowerCase(b));
    }
}
