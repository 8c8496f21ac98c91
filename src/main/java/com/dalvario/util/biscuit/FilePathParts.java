package com.dalvario.util.biscuit;

public class FilePathParts {
    String path;
    String fileName;
    String extension;

    /**
     * For "/sdcard/a/pic.jpg": fileName is "pic" and extension is ".jpg", including the dot.
     */
    public FilePathParts(String file) {
        path = file;
        int extensionStartPosition = file.lastIndexOf(".");
        int fileNameStartPosition = file.lastIndexOf("/");
        if (extensionStartPosition < fileNameStartPosition) {
            extensionStartPosition = -1;
        }
        // fileName stays null without both a "/" and a "." after it. extension stays null without a "." in the file name.
        if (extensionStartPosition != -1 && fileNameStartPosition != -1) {
            this.fileName = file.substring(fileNameStartPosition + 1, extensionStartPosition);
        }
        if (extensionStartPosition != -1) {
            extension = file.substring(extensionStartPosition, file.length());
        }
    }
}
