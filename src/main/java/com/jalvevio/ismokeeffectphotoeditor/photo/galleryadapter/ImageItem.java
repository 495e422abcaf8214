package com.jalvevio.ismokeeffectphotoeditor.photo.galleryadapter;

/**
 * One saved image in the folder grid: its caption and its file path.
 */
public class ImageItem {
    private String title;
    private String imagePath;

    /**
     * Both values are stored as given, null included.
     */
    public ImageItem(String title, String imagePath) {
        this.title = title;
        this.imagePath = imagePath;
    }

    public String getTitle() {
        return title;
    }

    public String getImagePath() {
        return imagePath;
    }
}
