/*
 * Uploads log archives for a time window on a background thread. upload queues a Task: its prepare
 * exports a zip through LogFilter into a cache folder under the log directory, and its postProcess
 * queues an UploadTask for that zip. TaskThread runs each task's prepare and then its postProcess,
 * in queue order. The thread is created on demand by startTaskThread and ends itself once a
 * 5-second poll finds the queue empty, clearing taskThread so the next upload can start another. A
 * single shared instance is held by InstanceHolder.
 */
package com.xiaomi.mimc.logger;

import com.xiaomi.mimc.common.CommonUtils;
import com.xiaomi.mimc.common.HttpUtils;
import com.xiaomi.mimc.json.JSONException;
import com.xiaomi.mimc.json.JSONObject;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class LogUploader {
    private static final String TAG = "LogUploader";
    private static final String LOG_CACHE_DIR = "/.LogCache";
    private final BlockingQueue<Task> taskQueue = new LinkedBlockingQueue<>();
    private TaskThread taskThread;
    /**
     * Checked by TaskThread before each poll and set by stopTaskThread.
     */
    private volatile boolean stopped = false;

    private synchronized void startTaskThread() {
        // Skips when nothing is queued or a thread already exists.
        if (this.taskQueue.isEmpty() || this.taskThread != null) {
            return;
        }
        this.taskThread = new TaskThread();
        this.stopped = false;
        this.taskThread.start();
    }

    public static LogUploader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized void stopTaskThread() {
        this.stopped = true;
        // The running thread exits after its current poll; clearing the field lets startTaskThread
        // create a new one.
        this.taskThread = null;
    }

    private LogUploader() {
    }

    public void upload(final String url, final String token, final Date from, final Date to, final int maxSize, final boolean forceUpload) {
        LogManager.debug(TAG, String.format("upload url:%s from:%d to:%d force:%b", url, from.getTime(), to.getTime(), forceUpload));
        this.taskQueue.offer(new Task() {
            File zipFile = null;

            @Override
            public void prepare() {
                try {
                    // The cache folder is the log directory path plus /.LogCache, joined as
                    // strings.
                    File file = new File(LogManager.getLogDir() + LogUploader.LOG_CACHE_DIR);
                    file.mkdirs();
                    if (file.isDirectory()) {
                        LogFilter filter = new LogFilter();
                        // maxSize can only raise the filter's budget, never lower it.
                        if (maxSize > filter.getMaxSize()) {
                            filter.setMaxSize(maxSize);
                        }
                        this.zipFile = filter.exportLogs(LogManager.getLogDir(), from, to, file);
                    }
                } catch (Exception e) {
                    LogManager.errorThrowable(LogUploader.TAG, "upload process e:", e);
                }
            }

            @Override
            public void postProcess() {
                if (this.zipFile != null && this.zipFile.exists()) {
                    // The thread running this task is still registered, so startTaskThread returns
                    // and the same thread picks up the upload.
                    LogUploader.this.taskQueue.add(new UploadTask(url, token, forceUpload, this.zipFile));
                    LogUploader.this.startTaskThread();
                }
            }
        });
        startTaskThread();
    }

    interface Task {
        void postProcess();

        void prepare();
    }

    class UploadTask implements Task {
        private static final String EMPTY = "";
        private static final String CACHE_KEY = "key";
        private static final int ONE_DAY_MS = 86400000;
        private static final int MAX_TIMES = Integer.MAX_VALUE;
        private String url;
        private String token;
        private boolean forceUpload;
        private File zipFile;

        public UploadTask(String url, String token, boolean forceUpload, File zipFile) {
            this.url = url;
            this.token = token;
            this.forceUpload = forceUpload;
            this.zipFile = zipFile;
        }

        @Override
        public void prepare() {
        }

        // Keeps a per-day upload counter in a cached JSON record.
        private boolean allowUpload() {
            // The record is JSON holding time, the start of the current day window in millis, and
            // times, the uploads counted within it.
            String record = CommonUtils.readString(LogManager.getLogDir(), "", CACHE_KEY);
            long beginTime = System.currentTimeMillis();
            // With no record yet, it saves a count of 1 starting now and allows the upload.
            if (CommonUtils.isEmpty(record)) {
                JSONObject jobFirst = new JSONObject();
                try {
                    jobFirst.put("time", beginTime);
                    jobFirst.put("times", 1);
                    CommonUtils.writeString(LogManager.getLogDir(), "", CACHE_KEY, jobFirst.toString());
                } catch (JSONException e) {
                    LogManager.errorThrowable(LogUploader.TAG, "allowUpload first write e:", e);
                }
                return true;
            }
            // If parsing fails, beginTime stays at now and times at 0, so the record is rewritten
            // with a count of 1.
            int times = 0;
            try {
                JSONObject json = new JSONObject(record);
                beginTime = json.getLong("time");
                times = json.getInt("times");
            } catch (JSONException e) {
                LogManager.errorThrowable(LogUploader.TAG, "allowUpload get e:", e);
            }
            // After 24 hours the window restarts: with time T and times 3, a check at T+25h stores
            // the current time and times 1, while a check at T+1h stores times 4.
            if (System.currentTimeMillis() - beginTime >= ONE_DAY_MS) {
                times = 0;
                beginTime = System.currentTimeMillis();
            } else if (times > MAX_TIMES) {
                return false;
            }
            JSONObject job = new JSONObject();
            try {
                job.put("time", beginTime);
                job.put("times", times + 1);
                CommonUtils.writeString(LogManager.getLogDir(), "", CACHE_KEY, job.toString());
            } catch (JSONException e) {
                LogManager.errorThrowable(LogUploader.TAG, "allowUpload write e:", e);
            }
            return true;
        }

        @Override
        public void postProcess() {
            boolean zipFileGone = true;
            try {
                Map<String, String> header = new HashMap<>();
                header.put("uid", "");
                header.put("token", this.token);
                header.put("net", "");
                // The upload result is only logged; the zip is deleted whatever it returns.
                LogManager.info(LogUploader.TAG, "uploadFile return: " + HttpUtils.uploadFile(this.url, header, this.zipFile, "file"));
                if (!(this.zipFile == null || !this.zipFile.exists())) {
                    this.zipFile.delete();
                }
            } catch (Exception e) {
                LogManager.errorThrowable(LogUploader.TAG, "UploadTask postProcess e:", e);
            } finally {
                // On failure the zip is still deleted, so each archive gets one upload attempt.
                if (!(this.zipFile == null || !this.zipFile.exists())) {
                    zipFileGone = false;
                }
                if (!zipFileGone) {
                    this.zipFile.delete();
                }
            }
        }
    }

    private class TaskThread extends Thread {
        private static final String THREAD_TAG = "TaskThread";

        public TaskThread() {
            super("MIMC-TaskThread");
        }

        @Override
        public void run() {
            while (!LogUploader.this.stopped) {
                try {
                    // A poll that times out on an empty queue ends this thread through
                    // stopTaskThread.
                    Task task = LogUploader.this.taskQueue.poll(5, TimeUnit.SECONDS);
                    if (task != null) {
                        task.prepare();
                        task.postProcess();
                    } else {
                        LogUploader.this.stopTaskThread();
                    }
                } catch (Exception e) {
                    // Task errors are logged, and the loop continues with the next task.
                    LogManager.errorThrowable(THREAD_TAG, "TaskThread exception e", e);
                }
            }
        }
    }

    private static class InstanceHolder {
        /**
         * Created when the holder class is first used by getInstance.
         */
        private static volatile LogUploader INSTANCE = new LogUploader();
    }
}
