/*
 * Holds one log call's level, tag, message and optional throwable; LogManager queues these, and
 * its writer thread formats each into file lines.
 */
package com.xiaomi.mimc.logger;

public class LogEntry {
    private Throwable throwable;
    private String message;
    private int level;
    private String tag;

    /**
     * Leaves level at 0, which is below DEBUG, and tag null.
     */
    public LogEntry(String message, Throwable throwable) {
        this.message = message;
        this.throwable = throwable;
    }

    public LogEntry(int level, String tag, String message, Throwable throwable) {
        this.level = level;
        this.tag = tag;
        this.message = message;
        this.throwable = throwable;
    }

    public int getLevel() {
        return level;
    }

    public String getMessage() {
        return message;
    }

    public String getTag() {
        return tag;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
