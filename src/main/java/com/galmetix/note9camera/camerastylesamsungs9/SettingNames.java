package com.galmetix.note9camera.camerastylesamsungs9;

/**
 * Names of camera setting values as the user reads them.
 */
public class SettingNames {
    /** "night-portrait" reads "Night Portrait", "ISO100" reads "100". */
    public static String getDisplayName(String value) {
        if (value.matches("ISO\\d+")) {
            return value.substring(3);
        }
        StringBuilder name = new StringBuilder();
        for (String word : value.split("[-_]")) {
            if (!word.isEmpty()) {
                name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.toString();
    }
}
