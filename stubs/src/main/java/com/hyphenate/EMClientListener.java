package com.hyphenate;

/** Stand-in for the chat service's client listener. The in-memory service has no older data to migrate. */
public interface EMClientListener {
    void onMigrate2x(boolean success);
}
