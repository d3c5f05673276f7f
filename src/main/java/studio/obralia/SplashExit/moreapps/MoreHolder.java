package studio.obralia.SplashExit.moreapps;

/**
 * One entry of the more-apps list: its title, logo image URL and link.
 */
public class MoreHolder {

    private String title;
    private String logo_img;
    private String url;

    public MoreHolder(String title, String logo_img, String url) {
        this.title = title;
        this.logo_img = logo_img;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public String getUrl() {
        return url;
    }
}
