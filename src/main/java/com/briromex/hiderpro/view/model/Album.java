/*
 * Holds one album's display values, fixed at construction, plus a selection flag that is the only
 * state that changes afterwards.
 */
package com.briromex.hiderpro.view.model;

/**
 * A hidden album: its folder name, how many photos it holds (as text, for setText) and the path
 * of its cover, the first photo file, or null when it is empty.
 */
public class Album {

    private String name;
    private String number;
    private String imagePath;
    /**
     * False until set; showSelectableAlbums sets it on every album at once, and showSelectedCount
     * counts the albums where it is true.
     */
    private boolean selected;

    public Album(String name, String number, String imagePath) {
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
