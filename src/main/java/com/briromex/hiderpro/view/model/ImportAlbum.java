/*
 * Immutable holder of an import candidate's display values: all three are set once in the
 * constructor and only read afterwards, and unlike Album it carries no selection flag.
 */
package com.briromex.hiderpro.view.model;

/**
 * A picture folder offered for import: its name, how many pictures it holds (as text) and the
 * path of the first one, its cover.
 */
public class ImportAlbum {

    private String name;
    private String number;
    private String imagePath;

    public ImportAlbum(String name, String number, String imagePath) {
        this.name = name;
        this.number = number;
        this.imagePath = imagePath;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getImagePath() {
        return imagePath;
    }
}
