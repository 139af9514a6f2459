package org.cyritra.photo.bean;

/**
 * A photo picked for a post: the path of its file on the device.
 */
public class PhotoItem {
    public String path;
}
