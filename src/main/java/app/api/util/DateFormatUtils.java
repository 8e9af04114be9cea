package app.api.util;

/**
 * Version and date helpers.
 */
public class DateFormatUtils {

    /** The locale dates are written in. */
    public static java.util.Locale getLocale() {
        return java.util.Locale.getDefault();
    }

    /** The date text in pattern from rewritten in pattern to; the text itself when it does not parse. */
    public static String reformat(String date, String from, String to) {
        try {
            return new java.text.SimpleDateFormat(to, getLocale()).format(new java.text.SimpleDateFormat(from, getLocale()).parse(date));
        } catch (java.text.ParseException e) {
            return date;
        }
    }

    /** True when the dotted numeric version a is higher than b ("1.10" > "1.9"). */
    public static boolean isNewerVersion(String a, String b) {
        String[] left = a.split("\\.");
        String[] right = b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            long l = i < left.length ? Long.parseLong(left[i].trim()) : 0;
            long r = i < right.length ? Long.parseLong(right[i].trim()) : 0;
            if (l != r) {
                return l > r;
            }
        }
        return false;
    }

    /** The state of nextInt's sequence; setting it restarts the sequence. */
    public static long seed;

    /** The next number (0 or above) of the sequence seeded by seed. */
    public static int nextInt() {
        seed = (seed * 0x5DEECE66DL + 0xBL) & ((1L << 48) - 1);
        return (int) (seed >>> 17);
    }

    public static String convert(String value, String from, String to) {
        return reformat(value, from, to);
    }
}
