package org.cyritra.bloc.third.domain;

/**
 * What one share posts: a title, a text, the link it points to and an image, either a remote
 * address or a file on the device; platform is the ShareManager platform it goes to.
 */
public class ShareContent {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private int platform;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }
}
