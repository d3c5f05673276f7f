package studio.obralia.utils;

/**
 * Utilities for logging.
 */
public class LogUtils {
    /**
     * The prefix for all log messages from this app.
     */
    private static final String LOG_PREFIX = "gdg_";

    /**
     * The length of the prefix for all log messages from this app.
     */
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();

    /**
     * The maximum length of a log tag.
     */
    private static final int MAX_LOG_TAG_LENGTH = 23;

    /**
     * Remove the default constructor for this utility class.
     */
    private LogUtils() {
    }

    /**
     * Create a log tag from a {@link Class} instance.
     *
     * @param clazz The {@link Class} representing the intended log tag.
     * @return The tag in String format. The tag will be the lesser of 23 characters or the maximum
     * log tag length.
     */
    public static String makeLogTag(Class clazz) {
        // An anonymous class has an empty simple name, which leaves the tag as just the prefix.
        return makeLogTag(clazz.getSimpleName());
    }

    /**
     * Create a log tag from a {@link String} instance.
     *
     * @param str The {@link String} representing the intended log tag.
     * @return The tag in String format. The tag will be the lesser of 23 characters or the maximum
     * log tag length.
     */
    public static String makeLogTag(String str) {
        // Log tags are capped at 23 characters, so with the 4-character prefix, names over 19
        // characters are cut. The cut keeps 18 characters: a 25-character name becomes a
        // 22-character tag.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }
}
