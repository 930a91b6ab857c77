package model;

/** One page of the home banner: its texts, its image and where a click leads. */
public class BannerItem {
    public String title;
    public String subtitle;
    public String imageUrl;
    public String url;
    public String type;
}
