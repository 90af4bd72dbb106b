/*
 * Supplies fixed text for the dialog: title, subtitle, message, two button labels, the positive
 * button's target, the switch label and an icon file name. Each getter is static, returns a
 * constant and shares no state.
 */
package com.welsalia.codes.cdialog.customize;

/**
 * Edit the Strings according to your needs.
 */
public class Strings {
    
    public static String getTitle() {
        return "TikTokmods";
    }
    
    public static String getSubtitle() {
        return "mod by @sampleuser";
    }
    
    public static String getMessage() {
        return "Установить новый тик ток мод на андроид | скачать рабочий бесплатный тикток для android";
    }
    
    public static String getPositiveButton() {
        return "Telegram";
    }
    
    public static String getNegativeButton() {
        return "Close";
    }
    
    public static String getPositiveButtonLink() {
        return "https://t.me/sampleuser";
    }

    public static String getSwitch() {
        // The label keeps a trailing space inside the quotes, so it is returned with that space.
        return "больше не показывать ";
    }
    
    // Icon file name (include extension)
    public static String getIconName() {
        return "avatar.png";
    }
}
