/*
 * Pairs a drawable resource id with the size its bitmap is scaled to; the constructor sets all
 * three values through private setters, so they cannot change afterward.
 */
package com.tordato.pokerface.ui;

/**
 * Card Sprite Class
 * Used to load sprites before they're used elsewhere
 */
class CardSprite {
    private int id;
    private int width;
    private int height;

    CardSprite(int id, int width, int height) {
        setId(id);
        setWidth(width);
        setHeight(height);
    }

    private void setId(int id) {
        this.id = id;
    }

    private void setWidth(int width) {
        this.width = width;
    }

    private void setHeight(int height) {
        this.height = height;
    }

    /**
     * The loading task also uses this id as the key for the scaled bitmap.
     */
    int getId() {
        return id;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
