/*
 * Callback through which SCAdapter hands a tapped entry's URL to its host activity.
 */
package studio.obralia.SplashExit.moreapps;

public interface SCItemClickListener {

    public void onSCItemClick(String url);

}
