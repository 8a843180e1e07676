/*
 * A plain holder for one device picture, compared by path alone with case ignored, so lists and
 * sets treat two spellings of one file as the same item.
 */
package com.renmetra.fpcy.module.album;

/**
 * One picture of the device: its path, name and the time it was added. Two items with the same path
 * are the same picture.
 */
public class ImageItem {

    public String path;
    public String name;
    public long time;

    public ImageItem(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        // An item whose path is null is never equal to anything.
        return o instanceof ImageItem && path != null && path.equalsIgnoreCase(((ImageItem) o).path);
    }

    @Override
    public int hashCode() {
        // Lower-casing matches equalsIgnoreCase, so equal items get equal hashes.
        return path == null ? 0 : path.toLowerCase().hashCode();
    }
}
