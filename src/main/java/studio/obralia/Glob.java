/*
 * Holds the app's display name and store page link as static strings.
 */
package studio.obralia;

public class Glob {
    public static String app_name = "Voice Call Dailer";
    public static String app_link =
            "https://play.google.com/store/apps/details?id=studio.obralia";

}
