package app.api.util;

/**
 * Version and date helpers.
 */
public class DateFormatUtils {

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
}
