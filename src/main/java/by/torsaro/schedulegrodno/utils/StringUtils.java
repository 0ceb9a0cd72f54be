package by.torsaro.schedulegrodno.utils;

/**
 * Utils for strings
 */

public class StringUtils {

    //static string values
    public static final String SPACE = " ";
    public static final String COMMA = ",";
    public static final String QUESTION = "?";
    public static final String AMPERSAND = "&";
    public static final String EMPTY = "";

    /**
     * @return true, if {@param value} is null or empty
     */
    public static boolean isEmpty(String value) {
        // A string of only whitespace is not empty.
        return value == null || EMPTY.equals(value);
    }

    public static String escape(String string) {
        return string.replace("'", "\\'");
    }

}
