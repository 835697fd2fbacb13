package com.hyphenate.chat;

/** Stand-in for the chat service (in memory, in this process): the content of a message. */
public abstract class EMMessageBody {
}
