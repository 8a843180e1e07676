/*
 * Holds one album folder's name, path, cover image and image list. Two folders count as equal when
 * their paths match, ignoring case.
 */
package com.renmetra.fpcy.module.album;

import java.util.List;

/**
 * 图片文件夹类
 */
public class AlbumFolder {

    /**
     * 文件夹名称
     */
    public String name;

    /**
     * 文件夹路径
     */
    public String path;

    /**
     * 文件夹中图片item的小面图
     */
    public ImageItem cover;

    /**
     * 文件夹中的图片items
     */
    public List<ImageItem> images;

    /**
     * A failed cast means o is not an AlbumFolder. The trace is printed and the result falls back
     * to Object.equals, which is true only for the same instance.
     */
    @Override
    public boolean equals(Object o) {
        try {
            AlbumFolder other = (AlbumFolder) o;
            return this.path.equalsIgnoreCase(other.path);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }

}
