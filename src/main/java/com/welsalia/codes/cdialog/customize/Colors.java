/*
 * Supplies fixed color strings for a dialog's text, backgrounds, buttons, separator, strokes and
 * switch, each a constant in #AARRGGBB form with alpha first. The methods are static and share no
 * state, so callers may use them in any order. Several come as two-end pairs (Top/Bottom,
 * Left/Right), and some values are reused across groups.
 */
package com.welsalia.codes.cdialog.customize;

/**
 * Make sure to use Hex Color code with Alpha Value as the first two Characters, Example #FFFFFFFF.
 */
public class Colors {
    
    // Text Colors
    
    public static String getTitleTextColor() {
        return "#FFFFFFFF";
    }
    
    public static String getSubtitleTextColor() {
        return "#FF666666";
    }
    
    public static String getMessageTextColor() {
        return "#FF000000";
    }
    
    public static String getButtonTextColor() {
        return "#FFFFFFFF";
    }
    
    public static String getSwitchTextColor() {
        return "#FF000000";
    }

    // Background Colors
    
    public static String getDialogBgTopColor() {
        return "#FFFFFFFF";
    }
    
    public static String getDialogBgBottomColor() {
        return "#FFFFFFFF";
    }

    public static String getTitleBoxBgColor() {
        // Alpha 0x33 is 51 of 255, about 20% opacity, so this is a translucent form of the same
        // RGB that getTitleBgLeftColor returns opaque.
        return "#334CAF50";
    }

    public static String getTitleBgLeftColor() {
        return "#FF4CAF50";
    }
    
    public static String getTitleBgRightColor() {
        return "#FF8BC34A";
    }
    
    public static String getMessageBgTopColor() {
        return "#FFFFFFFF";
    }
    
    public static String getMessageBgBottomColor() {
        return "#FFFFFFFF";
    }

    // Button Colors
    
    public static String getButtonBgTopColor() {
        // The button pair reuses the title colors with ends swapped: this top value is the title's
        // right color, and the bottom is its left.
        return "#FF8BC34A";
    }
    
    public static String getButtonBgBottomColor() {
        return "#FF4CAF50";
    }
    
    public static String getSwitchBgColor() {
        // Alpha 0x1A is 26 of 255, about 10% opacity, giving a faint black wash rather than solid
        // black.
        return "#1A000000";
    }

    // Separator Color
    
    public static String getSeparatorColor() {
        return "#FFE0E0E0";
    }

    // Drawable Colors
    
    public static String getStrokeColor() {
        return "#FFE0E0E0";
    }
    
    public static String getIconStrokeColor() {
        return "#FF4CAF50";
    }

    // Switch Colors
    public static String getSwitchTrackColor() {
        return "#FFBDBDBD";
    }
    
    public static String getSwitchThumbColor() {
        return "#FFFFFFFF";
    }
    
    public static String getSwitchCheckedTrackColor() {
        // The checked track reuses the green of the title's left end and icon stroke, while the
        // unchecked track is a grey.
        return "#FF4CAF50";
    }
    
    public static String getSwitchCheckedThumbColor() {
        return "#FFFFFFFF";
    }
}
