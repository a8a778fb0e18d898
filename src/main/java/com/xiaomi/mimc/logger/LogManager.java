/*
 * Static logging front end that sends each call to an optional console Logger and, when a log
 * directory is set, to a file through a background thread. Every call passes through logInternal,
 * which filters by consoleLevel and fileLevel separately. File entries go into a bounded queue
 * that AsyncLogWriter drains and formats, handing the text to LogFileWriter, which appends to the
 * current file and moves it aside once it passes maxFileSize. The writer thread starts lazily on
 * the first file entry and exits when flush() queues a stop marker; the next file entry starts a
 * new thread.
 */
package com.xiaomi.mimc.logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogManager {
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARN = 3;
    public static final int ERROR = 4;
    /**
     * No level reaches OFF, so using it as the console or file level turns that output off.
     */
    public static final int OFF = Integer.MAX_VALUE;
    private static volatile int consoleLevel = INFO;
    private static Logger logger;
    private static volatile int fileLevel = INFO;
    private static final String EMPTY = "";
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat(EMPTY);
    private static String logDir = null;
    /**
     * 20 × 1024 × 1024 bytes; LogFilter doubles this for its export budget.
     */
    private static long maxFileSize = 20971520;
    /**
     * Read only when a file is opened, so a change takes effect at the next open, for example
     * after a rotation.
     */
    private static String fileName = "mimc.log";
    private static AsyncLogWriter asyncWriter = new AsyncLogWriter();

    private static class AsyncLogWriter implements Runnable {
        /**
         * A flush happens every 20 entries, unless an ERROR or the time interval triggers one
         * sooner.
         */
        private static final int FLUSH_BATCH_SIZE = 20;
        private static final int QUEUE_CAPACITY = 2000;
        private StringBuffer buffer;
        private LogFileWriter fileWriter;
        private long lastFlushTime;
        /**
         * Milliseconds after which the next entry forces a flush.
         */
        private int flushIntervalMs;
        // Queued by stop() to end the writer thread.
        private final LogEntry ENTRY_RUNNABLE_STOP = new LogEntry(ERROR, LogManager.EMPTY, LogManager.EMPTY, null);
        private BlockingQueue<LogEntry> queue = new LinkedBlockingQueue<>(QUEUE_CAPACITY);
        private volatile boolean running;
        /**
         * Counts entries written since the last flush; it is reset to 0 on each flush.
         */
        private long totalFlushed;

        private AsyncLogWriter() {
            this.buffer = new StringBuffer();
            this.totalFlushed = 0;
            this.flushIntervalMs = 5000;
            this.fileWriter = new LogFileWriter();
        }

        public void enqueue(LogEntry entry) {
            // offer doesn't block; once 2000 entries are waiting, a new entry is dropped.
            this.queue.offer(entry);
        }

        public boolean isRunning() {
            synchronized (this) {
                return this.running;
            }
        }

        public void start() {
            synchronized (this) {
                // A second start while running is ignored.
                if (this.running) {
                    return;
                }
                new Thread(this, "MIMC-Log2FileThread").start();
                this.running = true;
            }
        }

        public void stop() {
            enqueue(this.ENTRY_RUNNABLE_STOP);
        }

        @Override
        public void run() {
            boolean needFlush;
            this.lastFlushTime = System.currentTimeMillis();
            try {
                while (true) {
                    // The 5-second timeout just loops again, so a timed flush happens only when a
                    // later entry arrives.
                    LogEntry entry = this.queue.poll(5, TimeUnit.SECONDS);
                    if (entry == null) {
                        continue;
                    }
                    if (entry.equals(this.ENTRY_RUNNABLE_STOP)) {
                        break;
                    }
                    // A throwable adds its stack trace after the message; stackTraceToString may
                    // return EMPTY instead.
                    if (entry.getThrowable() != null) {
                        this.buffer.append(LogManager.formatPrefix(entry.getLevel(), entry.getTag())).append(entry.getMessage()).append('\n').append(LogManager.stackTraceToString(entry.getThrowable())).append('\n');
                    } else {
                        this.buffer.append(LogManager.formatPrefix(entry.getLevel(), entry.getTag())).append(entry.getMessage()).append('\n');
                    }
                    this.totalFlushed++;
                    // For example, 19 INFO entries followed by an ERROR: the ERROR flushes and
                    // resets the count, so the next batch flush comes 20 entries later.
                    if (entry.getLevel() == ERROR || this.totalFlushed % FLUSH_BATCH_SIZE == 0 || System.currentTimeMillis() - this.lastFlushTime > this.flushIntervalMs) {
                        needFlush = true;
                        this.totalFlushed = 0;
                        this.lastFlushTime = System.currentTimeMillis();
                    } else {
                        needFlush = false;
                    }
                    // Each entry is written at once; needFlush only decides whether the buffered
                    // writer is flushed, and the rotation check runs every time.
                    this.fileWriter.writeAndRotate(this.buffer.toString(), needFlush);
                    this.buffer.setLength(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on stop or failure: pending text is flushed, the file closed and running
                // cleared, so the next file log restarts the thread.
                this.fileWriter.flush();
                this.fileWriter.close();
                synchronized (this) {
                    this.running = false;
                }
            }
        }
    }

    private static class LogFileWriter {
        private File file;
        private BufferedWriter writer;

        private LogFileWriter() {
            this.writer = null;
        }

        /**
         * Does nothing when not open; a write error closes the writer, and writeAndRotate reopens
         * it on the next entry.
         */
        public void write(String content, boolean needFlush) {
            if (isOpen()) {
                try {
                    this.writer.write(content);
                    if (needFlush) {
                        flush();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    close();
                }
            }
        }

        public boolean close() {
            if (!isOpen()) {
                return true;
            }
            boolean closed = true;
            try {
                this.writer.close();
            } catch (IOException e) {
                e.printStackTrace();
                closed = false;
            } finally {
                // Cleared even when close fails, so the writer always counts as closed afterwards.
                this.writer = null;
                this.file = null;
            }
            return closed;
        }

        public void flush() {
            if (isOpen()) {
                try {
                    this.writer.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                    close();
                }
            }
        }

        public File getFile() {
            return this.file;
        }

        public boolean isOpen() {
            return this.writer != null;
        }

        public boolean open(String fileName) {
            // Relative to logDir; any missing parent directories and the file itself are created
            // first.
            this.file = new File(LogManager.logDir, fileName);
            if (!this.file.exists()) {
                try {
                    File parent = this.file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    this.file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.file = null;
                    return false;
                }
            }
            try {
                // Opened in append mode, so a restarted thread continues the existing file.
                this.writer = new BufferedWriter(new FileWriter(this.file, true));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                this.file = null;
                return false;
            }
        }

        // Moves the current file aside once it grows past maxFileSize.
        public void writeAndRotate(String content, boolean needFlush) {
            // Opens lazily; if opening fails, the content is discarded.
            if (isOpen() || open(LogManager.fileName)) {
                write(content, needFlush);
                // length() counts only bytes already on disk, so text still held in the buffered
                // writer is not counted.
                if (exceedsMaxSize()) {
                    File oldFile = new File(LogManager.logDir, LogManager.EMPTY);
                    // Any earlier moved-aside file is deleted so the rename can take its place.
                    if (oldFile.exists()) {
                        oldFile.delete();
                    }
                    File curFile = getFile();
                    // Closing before the rename makes the next call open a fresh file under
                    // fileName.
                    close();
                    if (curFile.exists()) {
                        curFile.renameTo(oldFile);
                    }
                }
            }
        }

        public boolean exceedsMaxSize() {
            return this.file.length() > LogManager.maxFileSize;
        }
    }

    public static void debug(String tag, String message) {
        log(DEBUG, tag, message);
    }

    public static void debugThrowable(String tag, String message, Throwable throwable) {
        logInternal(DEBUG, tag, message, throwable);
    }

    public static void error(String tag, String message) {
        log(ERROR, tag, message);
    }

    public static void errorThrowable(String tag, String message, Throwable throwable) {
        logInternal(ERROR, tag, message, throwable);
    }

    public static String getLogDir() {
        return logDir;
    }

    public static long getMaxFileSize() {
        return maxFileSize;
    }

    public static String formatPrefix(int level, String tag) {
        // Builds the time, a space, the level name, a slash, the tag, then a colon and space
        // before the message.
        return dateFormat.format(new Date()) + " " + levelName(level) + "/" + tag + ": ";
    }

    public static String stackTraceToString(Throwable throwable) {
        if (throwable == null) {
            return EMPTY;
        }
        // Walks the cause chain; an UnknownHostException anywhere in it suppresses the whole
        // trace.
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof UnknownHostException) {
                return EMPTY;
            }
        }
        StringWriter error = new StringWriter();
        PrintWriter writer = new PrintWriter(error);
        throwable.printStackTrace(writer);
        writer.flush();
        return error.toString();
    }

    public static void info(String tag, String message) {
        log(INFO, tag, message);
    }

    public static void infoThrowable(String tag, String message, Throwable throwable) {
        logInternal(INFO, tag, message, throwable);
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    private static void log(int level, String tag, String message) {
        logInternal(level, tag, message, null);
    }

    private static void logInternal(int level, String tag, String message, Throwable throwable) {
        // Console output needs a Logger and a level at or above consoleLevel; levels outside the
        // four constants are not printed.
        if (!(logger == null || level < consoleLevel)) {
            if (throwable == null) {
                switch (level) {
                    case DEBUG:
                        logger.d(tag, message);
                        break;
                    case INFO:
                        logger.i(tag, message);
                        break;
                    case WARN:
                        logger.w(tag, message);
                        break;
                    case ERROR:
                        logger.e(tag, message);
                        break;
                }
            } else {
                switch (level) {
                    case DEBUG:
                        logger.d(tag, message, throwable);
                        break;
                    case INFO:
                        logger.i(tag, message, throwable);
                        break;
                    case WARN:
                        logger.w(tag, message, throwable);
                        break;
                    case ERROR:
                        logger.e(tag, message, throwable);
                        break;
                }
            }
        }
        // File output is independent of the console check: it needs a non-empty logDir and a level
        // at or above fileLevel.
        if (!isEmpty(logDir) && level >= fileLevel) {
            if (!asyncWriter.isRunning()) {
                asyncWriter.start();
            }
            asyncWriter.enqueue(new LogEntry(level, tag, message, throwable));
        }
    }

    public static void setFileName(String name) {
        fileName = name;
    }

    public static void setConsoleLevel(int level) {
        consoleLevel = level;
    }

    public static void setFileLevel(int level) {
        fileLevel = level;
    }

    public static void setLogDir(String dir) {
        // Null or empty values are ignored, so once set, the directory can't be cleared here.
        if (!isEmpty(dir)) {
            logDir = dir;
        }
    }

    public static void setLogger(Logger logger) {
        LogManager.logger = logger;
    }

    public static void setMaxFileSize(long maxSize) {
        maxFileSize = maxSize;
    }

    public static void flush() {
        // Stops the writer thread rather than only flushing: entries queued earlier are written,
        // then the file is flushed and closed, and the next file log starts a new thread.
        asyncWriter.stop();
    }

    public static void warn(String tag, String message) {
        log(WARN, tag, message);
    }

    public static void warnThrowable(String tag, String message, Throwable throwable) {
        logInternal(WARN, tag, message, throwable);
    }

    public static String levelName(int level) {
        switch (level) {
            case DEBUG:
                return EMPTY;
            case INFO:
                return EMPTY;
            case WARN:
                return EMPTY;
            case ERROR:
                return EMPTY;
            default:
                return EMPTY;
        }
    }
}
