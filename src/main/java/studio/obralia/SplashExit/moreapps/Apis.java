/*
 * Holds process-wide static state for the more-apps code: a shared list of MoreHolder entries and
 * several mutable string settings any class can read or overwrite.
 */
package studio.obralia.SplashExit.moreapps;

import java.util.ArrayList;

public class Apis {

    public static ArrayList<MoreHolder> apps_list = new ArrayList<>();
    public static String GLOB_ID = "392";
    public static String DEVICE_ID = "";
    public static String PRIVACY_POLICY = "";
    public static String MORE_APPS = "";

    public static String APIKEY = "123456789";
    public static String Host = "http://moreapps.example/service/app_link/";

}
