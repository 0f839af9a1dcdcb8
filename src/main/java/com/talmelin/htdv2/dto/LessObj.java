package com.talmelin.htdv2.dto;

import android.graphics.Bitmap;

/**
 * One grid tile: a lesson with its lock flag and decoded thumbnail.
 */
public class LessObj {
    public int id;
    public String folder;
    public int len;
    public String title;
    public boolean lock;
    public Bitmap bitmap;
    public boolean isMenu;

    public Odb getOdb() {
        Odb odb = new Odb();
        odb.name = title;
        odb.folder = folder;
        odb.len = len;
        return odb;
    }
}
