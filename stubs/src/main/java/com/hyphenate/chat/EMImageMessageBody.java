package com.hyphenate.chat;

import java.io.File;

/** Stand-in for the chat service (in memory, in this process): an image message's content, a local file. */
public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;

    public EMImageMessageBody(File image) {
        localUrl = image.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
