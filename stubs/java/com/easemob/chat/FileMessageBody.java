// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
// A message body that carries a local file.
package com.easemob.chat;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    protected final String localUrl;
    protected final String fileName;

    FileMessageBody(File file) {
        localUrl = file == null ? null : file.getAbsolutePath();
        fileName = file == null ? null : file.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }
}
