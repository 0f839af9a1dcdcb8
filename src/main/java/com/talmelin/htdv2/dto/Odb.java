package com.talmelin.htdv2.dto;

import java.io.Serializable;

/**
 * One lesson as dat.dat lists it: its name, its asset folder and its number of steps.
 */
public class Odb implements Serializable {
    public String name;
    public String folder;
    public int len;

    public Odb() {
    }

    public Odb(Odb odb) {
        name = odb.name;
        folder = odb.folder;
        len = odb.len;
    }
}
