package com.tordato.pokerface.ui;

/**
 * Action buttons class
 *
 */
class ActionButton {
    private int x;
    private int y;
    private int width;
    private int height;
    private int normalImage;
    private int pressedImage;
    private boolean pressed = false;
    private boolean enabled = true;

    /**
     * Constructor for action buttons
     *
     * @param normalImage  - image to show when button is not pressed
     * @param pressedImage - image to show when button is pressed
     */
    ActionButton(int normalImage, int pressedImage) {
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
    }

    /**
     * -1 is never a valid resource id, so drawCard skips it and a disabled button simply
     * disappears.
     */
    int getImage() {
        if (enabled)
            return pressed ? pressedImage : normalImage;
        return -1;
    }

    void setWidth(int width) {
        this.width = width;
    }

    void updatePressed(int x, int y) {
        // check if this button is enabled first, then check if the touch was in the bounding
        // rectangle.
        pressed = enabled && x > this.x && x < this.x + width && y > this.y && y < this.y + height;
    }

    int getNormalImage() {
        return normalImage;
    }

    void setHeight(int height) {
        this.height = height;
    }

    int getPressedImage() {
        return pressedImage;
    }

    void setX(int x) {
        this.x = x;
    }

    int getX() {
        return x;
    }

    void setY(int y) {
        this.y = y;
    }

    int getY() {
        return y;
    }

    boolean isPressed() {
        return pressed;
    }

    void release() {
        pressed = false;
    }

    void enable() {
        enabled = true;
    }

    void disable() {
        enabled = false;
    }
}
