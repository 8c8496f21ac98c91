// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
package com.easemob.chat;

import java.io.File;

public class NormalFileMessageBody extends FileMessageBody {
    private final long fileSize;

    public NormalFileMessageBody(File file) {
        super(file);
        fileSize = file == null ? 0 : file.length();
    }

    public long getFileSize() {
        return fileSize;
    }
}
