/*
 * Builds a zip of the log text that falls inside a time window. exportLogs registers the source
 * files that exist, sets the window, streams each source through filterLines into one intermediate
 * file, zips that file with compressEntry and then deletes the intermediate copy. Filtering
 * compares fixed-width timestamp strings found in the text with the window bounds as plain
 * strings. The fields started and written carry state across sources; started is never reset and
 * files only grows.
 */
package com.xiaomi.mimc.logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogFilter {
    private static final String TAG = "LogFilter";
    /**
     * Produces fixed-width, zero-padded stamps, so comparing them as strings orders them by time;
     * filterLines takes its prefix length from these.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private String endTime;
    private ArrayList<File> files = new ArrayList<>();
    /**
     * Character budget for one export, read when the filter is created: twice the rotation size,
     * which is 41943040 with the default 20971520.
     */
    private long maxSize = (LogManager.getMaxFileSize() * 2);
    private boolean started;
    private String startTime;
    private int written;

    private void compressEntry(ZipOutputStream zipOut, File inFiles, String entryName) {
        FileInputStream in = null;
        try {
            if (inFiles.isDirectory()) {
                File[] files = inFiles.listFiles();
                // An empty directory still gets an entry, marked as a directory by the trailing
                // separator.
                if (files.length == 0) {
                    zipOut.putNextEntry(new ZipEntry(entryName + File.separator));
                } else {
                    for (File file : files) {
                        compressEntry(zipOut, file, entryName + file.getName());
                    }
                }
            } else {
                zipOut.putNextEntry(new ZipEntry(entryName));
                in = new FileInputStream(inFiles);
                // Copies the file in 1024-byte blocks until read reports the end of the stream.
                byte[] buf = new byte[1024];
                while (true) {
                    int len = in.read(buf);
                    if (len == -1) {
                        break;
                    }
                    zipOut.write(buf, 0, len);
                }
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the zip may be left partial.
            LogManager.errorThrowable(TAG, "compress e:", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Copies the text between startTime and endTime, stopping once more than maxSize chars were written.
    private void filterLines(BufferedReader reader, BufferedWriter writer, Pattern prefixPattern) throws IOException {
        // Reads 4096 chars at a time; each match position yields a prefix as long as startTime,
        // which is compared as a string with the window bounds.
        char[] cbuf = new char[4096];
        int len = reader.read(cbuf);
        boolean done = false;
        for (; len != -1 && !done; len = reader.read(cbuf)) {
            String chunk = new String(cbuf, 0, len);
            Matcher m = prefixPattern.matcher(chunk);
            int end = 0;
            int writeStart = 0;
            // After each match the search resumes at the next newline, so at most one prefix per
            // line is examined; with no newline left, it skips ahead by the prefix length.
            while (end < len && m.find(end)) {
                int start = m.start();
                String prefix = chunk.substring(start, this.startTime.length() + start);
                if (!this.started) {
                    // The first prefix at or after startTime starts copying from that match; for
                    // example, a stamp ending 10:00:05 opens a window whose start ends 10:00:00.
                    if (prefix.compareTo(this.startTime) >= 0) {
                        this.started = true;
                        writeStart = start;
                    }
                } else if (prefix.compareTo(this.endTime) > 0) {
                    // A prefix past endTime cuts this chunk off just before that prefix and ends
                    // the copy for this source.
                    len = start;
                    done = true;
                    break;
                }
                end = chunk.indexOf('\n', start);
                if (end == -1) {
                    end = start + this.startTime.length();
                }
            }
            // started stays set across chunks and sources, so later chunks are copied from their
            // first char.
            if (this.started) {
                this.written += len - writeStart;
                if (done) {
                    writer.write(cbuf, writeStart, len - writeStart);
                    return;
                }
                writer.write(cbuf, writeStart, len - writeStart);
                // The budget is checked after writing, so the output can pass maxSize by up to one
                // 4096-char chunk.
                if (this.written > this.maxSize) {
                    return;
                }
            }
        }
    }

    private void writeFilteredLogs(File outputFile) {
        Pattern prefixPattern = Pattern.compile("");
        BufferedWriter writer = null;
        BufferedReader reader = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputFile)));
            // written is reset for each export, but started is not.
            this.written = 0;
            for (File inputFile : this.files) {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(inputFile)));
                filterLines(reader, writer, prefixPattern);
                // Each source ends with a newline, so adjacent sources don't run together.
                writer.append("\n");
                reader.close();
            }
        } catch (Exception e) {
            LogManager.errorThrowable(TAG, "", e);
        } finally {
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException e) {
                }
            }
            // Covers a reader left open when filterLines throws.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private void zipFile(File inputFile, File outputFile) {
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(outputFile));
            compressEntry(zipOut, inputFile, inputFile.getName());
        } catch (Exception e) {
            LogManager.errorThrowable(TAG, "", e);
        } finally {
            if (zipOut != null) {
                try {
                    zipOut.flush();
                    zipOut.close();
                } catch (IOException e) {
                }
            }
        }
    }

    LogFilter addSource(File logFile) {
        if (logFile.exists()) {
            // Missing files are skipped; the remaining sources are read in the order they were
            // added.
            this.files.add(logFile);
        }
        return this;
    }

    public File exportLogs(String logDir, Date startDate, Date endDate, File targetDir) {
        File logFile = new File(logDir);
        if (!logFile.isDirectory()) {
            return null;
        }
        addSource(new File(logFile, ""));
        addSource(new File(logFile, "mimc.log"));
        // The zip is named from both dates in epoch millis, so 1000 and 2000 give 1000-2000.zip;
        // if a zip with that name already exists, the call returns null.
        File zipFile = new File(targetDir, startDate.getTime() + "-" + endDate.getTime() + ".zip");
        if (zipFile.exists()) {
            return null;
        }
        // Must come before writeFilteredLogs, which reads startTime and endTime.
        setTimeRange(startDate, endDate);
        long beginTs = System.currentTimeMillis();
        File filterLogFile = new File(targetDir, "mimc.log");
        writeFilteredLogs(filterLogFile);
        LogManager.debug(TAG, String.format("LOG: filter logs cost = %dms", System.currentTimeMillis() - beginTs));
        if (!filterLogFile.exists()) {
            return null;
        }
        beginTs = System.currentTimeMillis();
        zipFile(filterLogFile, zipFile);
        LogManager.debug(TAG, String.format("LOG: file to zip cost = %dms", System.currentTimeMillis() - beginTs));
        // The intermediate copy is deleted whether or not zipping worked; only a zip that exists
        // is returned.
        filterLogFile.delete();
        if (zipFile.exists()) {
            return zipFile;
        }
        return null;
    }

    public long getMaxSize() {
        return this.maxSize;
    }

    void setMaxSize(long maxSize) {
        // Zero is ignored and keeps the current budget.
        if (maxSize != 0) {
            this.maxSize = maxSize;
        }
    }

    LogFilter setTimeRange(Date startTime, Date endTime) {
        // Reversed dates are swapped, so a start after the end still gives a valid window.
        if (startTime.after(endTime)) {
            this.startTime = this.dateFormat.format(endTime);
            this.endTime = this.dateFormat.format(startTime);
        } else {
            this.startTime = this.dateFormat.format(startTime);
            this.endTime = this.dateFormat.format(endTime);
        }
        return this;
    }
}
