/*
 * Holds constants shared by other classes, such as the "tel:" prefix used to build call URIs, the
 * intent extra keys KEY_CONTACT and ADDRESS, web links, three numeric strings and a one-second
 * millisecond count.
 */
package studio.obralia.common;

public class CommonValues {

    public static final String TEL_PREFIX = "tel:";
    public static final String PRIVACY_POLICY_URL = "http://www.dialer-studio.example/privacy/privacy_policy.html";
    public static final String KEY_CONTACT = "KEY_CONTACT";
    public static final String ADDRESS = "address";
    public static final String RATE_APP_URL = "https://play.google.com/store/apps/details?id=ir.hi.voice.dialer";
    public static final String HIGH_VALUE = "0.5";
    public static final String NORMAL_VALUE = "0.6";
    public static final String LOW_VALUE = "0.7";
    public static final int ONE_SECOND_IN_MILLIS = 1000;//msec



    /**
     * The private constructor stops the constants holder from being instantiated outside the
     * class.
     */
    private CommonValues() {}
}
