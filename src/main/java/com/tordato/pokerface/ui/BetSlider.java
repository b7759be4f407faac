package com.tordato.pokerface.ui;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Horizontal slider whose knob position, always kept between left and right, maps linearly onto
 * the range minValue to maxValue.
 */
class BetSlider {
    private int left;
    private int right;
    private int centerY;
    private int value;
    private int knobRadius = 20;
    private int minValue;
    private int maxValue;
    private boolean dragging;

    int getLeft() {
        return left;
    }

    void draw(Canvas canvas, Paint paint) {
        // draw the endpoints and line connecting them
        canvas.drawText("" + minValue, left, centerY + knobRadius + paint.getFontSpacing(), paint);
        canvas.drawText("" + maxValue, right, centerY + knobRadius + paint.getFontSpacing(), paint);
        canvas.drawLine(left, centerY, right, centerY, paint);

        // draw either a large knob if we are currently dragging or a regular one
        if (dragging) {
            // While dragging, the knob is drawn 1.5 times larger; the hit zone in updateDragState
            // stays at the base radius.
            canvas.drawCircle(value, centerY, 1.5f * knobRadius, paint);
        } else {
            canvas.drawCircle(value, centerY, knobRadius, paint);
        }
    }

    void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    void setLeft(int left) {
        this.left = left;
    }

    void updateDragState(int x, int y) {
        // check the x-position is between the bounds of the two ends and the y-position is
        // contained by the radius of the circle
        setDragging(x > left && x < right && y > centerY - knobRadius && y < centerY + knobRadius);
    }

    int getCenterY() {
        return centerY;
    }

    void setRight(int right) {
        this.right = right;
    }

    int getBetValue() {
        // map the value to a value in the linear interval
        float percentage = (float) (value - left) / (right - left);
        // Example: left 108, right 972, value 540 gives 0.5, so min 10 and max 200 yield 10 + 95 =
        // 105. The int cast truncates toward zero.
        return minValue + (int) (percentage * (maxValue - minValue));
    }

    void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    boolean isDragging() {
        return dragging;
    }

    void setValue(int value) {
        // ensure the new value is between the two ends
        if (value < left)
            value = left;
        else if (value > right)
            value = right;
        this.value = value;
    }

    void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
