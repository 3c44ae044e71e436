package com.welrovel.bill.utils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * File kinds judged by the extension of a path.
 */
public class FileTypeUtils {

    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif");
    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "m4a", "aac", "amr", "ogg", "flac");
    private static final List<String> VIDEO = Arrays.asList("mp4", "3gp", "mkv", "mov", "avi", "webm");

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isAudioFile(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isExcelFile(String path) {
        String extension = extension(path);
        return extension.equals("xls") || extension.equals("xlsx") || extension.equals("csv");
    }

    public static boolean isWordFile(String path) {
        String extension = extension(path);
        return extension.equals("doc") || extension.equals("docx");
    }

    public static boolean isPptFile(String path) {
        String extension = extension(path);
        return extension.equals("ppt") || extension.equals("pptx");
    }

    /** Still images are compressed on import, so their size doesn't count against the limit. */
    public static boolean isExemptFromSizeLimit(String path) {
        return isImageFile(path) && !extension(path).equals("gif");
    }
}
