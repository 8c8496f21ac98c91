// Stand-in for the Easemob 2.x chat SDK (com.easemob), which is not served here.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(File imageFile) {
        super(imageFile);
    }
}
