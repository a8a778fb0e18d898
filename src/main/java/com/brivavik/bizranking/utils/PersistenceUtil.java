/*
 * Stores objects as JSON text files in the app's internal files directory, one file per key under
 * persistence/, with article entries kept apart under persistence/article/. Save methods serialize
 * with Gson and pass the string to a writer that creates missing directories and overwrites the
 * target file. Read methods load the whole file back and deserialize it, returning null when the
 * file is missing or empty. Network error reports share one fixed key holding a JSON list that
 * saveErrorReport extends by reading, appending and rewriting it. File I/O failures are printed
 * and swallowed rather than thrown.
 */
package com.brivavik.bizranking.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.network.bean.ErrorReport;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PersistenceUtil {
    public static final String KEY_MULTI_RANKING_PAGE_VIEW = "multi_ranking_page_view";
    public static final String KEY_EVALUATION_DETAIL_RESPONSE = "evaluation_detail_response";
    /**
     * Fixed key under which saveErrorReport, getErrorReport and clearErrorReport share one list
     * file.
     */
    public static final String KEY_NET_ERROR_REPORT = "net_error_report";


    /**
     * Deletes only under persistence/, so files written by saveArticle are not reached through
     * this method; any exception is printed and the caller gets no failure signal.
     */
    public static void clear(String key) {
        try {
            File file = new File(BizrankingApp.getInstance().getFilesDir() + "/persistence/", key);
            FileUtil.deleteFile(file);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearErrorReport() {
        try {
            File file = new File(BizrankingApp.getInstance().getFilesDir() + "/persistence/",
                    KEY_NET_ERROR_REPORT);
            FileUtil.deleteFile(file);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when nothing was saved or the file is empty; the TypeToken
     * keeps the element type so Gson builds ErrorReport objects instead of generic maps.
     */
    public static List<ErrorReport> getErrorReport() {
        String json = readFile(KEY_NET_ERROR_REPORT);
        List<ErrorReport> result = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            result = gson.fromJson(json, new TypeToken<List<ErrorReport>>(){}.getType());
        }
        return result;
    }

    /**
     * The result must be cast by the caller and is null when the file is absent or empty;
     * malformed JSON makes Gson throw out of this method, since only the file reading catches
     * exceptions.
     */
    public static Object read(Class responseType, String key) {
        String json = readFile(key);
        Object result = null;
        if(!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            result = gson.fromJson(json, responseType);
        }
        return result;
    }

    public static Object read(Type type, String key) {
        String json = readFile(key);
        Object result = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            result = gson.fromJson(json, type);
        }
        return result;
    }

    /**
     * Looks in the separate persistence/article/ directory, so a key stored with save is not found
     * here, and a key stored with saveArticle is not found by read.
     */
    public static Object readArticle(Class responseType, String key) {
        String json = readArticleFile(key);
        Object result = null;
        if(!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            result = gson.fromJson(json, responseType);
        }
        return result;
    }

    private static String readArticleFile(String key) {
        File file = new File(BizrankingApp.getInstance().getFilesDir() + "/persistence/article/",
                key);
        if (!file.isFile())
            return null;

        String jsonString = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized by available() and decoded with the platform default charset,
            // the same charset getBytes() uses when writing, so stored text reads back unchanged.
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            jsonString = new String(buffer);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonString;
    }

    private static String readFile(String key) {
        File file = new File(BizrankingApp.getInstance().getFilesDir() + "/persistence/", key);
        // A missing path or a directory gives null, which the callers treat the same as empty
        // content.
        if (!file.isFile())
            return null;

        String jsonString = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            jsonString = new String(buffer);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonString;
    }

    public static String readJson(String key) {
        return readFile(key);
    }

    /**
     * Serializes against the declared Class rather than the runtime class, and returns the success
     * flag from writeFile.
     */
    public static boolean save(Object responseEntry, Class responseType, String key) {
        Gson gson = new Gson();
        String content = gson.toJson(responseEntry, responseType);

        return writeFile(content, key);
    }

    public static boolean save(Object responseEntry, Type type, String key) {
        Gson gson = new Gson();
        String content = gson.toJson(responseEntry, type);
        return writeFile(content, key);
    }

    public static boolean saveArticle(Object responseEntry, Class responseType, String key) {
        Gson gson = new Gson();
        String content = gson.toJson(responseEntry, responseType);
        return writeArticleFile(content, key);
    }

    /**
     * The whole stored list is loaded, the new report is added at its end and the full list is
     * written back, so the file grows by one entry per call until clearErrorReport deletes it.
     */
    public static boolean saveErrorReport(ErrorReport report) {
        String json = readFile(KEY_NET_ERROR_REPORT);
        List<ErrorReport> reportList = null;
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            reportList = gson.fromJson(json, new TypeToken<List<ErrorReport>>(){}.getType());
        }
        if (reportList == null) {
            reportList = new ArrayList<>();
        }
        reportList.add(report);
        Gson gson = new Gson();
        String content = gson.toJson(reportList);
        return writeFile(content, KEY_NET_ERROR_REPORT);
    }

    private static boolean writeArticleFile(String content, String key) {
        boolean success = false;
        byte[] bytes = content.getBytes();
        File dir = new File(BizrankingApp.getInstance().getFilesDir() + "/persistence/article/");

        // mkdir creates a single level, so persistence/ is ensured before article/ inside it; each
        // check fails only when the directory is missing, mkdir returns false and it still is not
        // a directory, which tolerates it appearing in between.
        if (!dir.getParentFile().exists() && !dir.getParentFile().mkdir() && !dir.getParentFile().isDirectory()) {
            return success;
        }

        if (!dir.exists() && !dir.mkdir() && !dir.isDirectory()) {
            return success;
        }

        File toFile = new File(dir.getAbsolutePath(), key);
        FileOutputStream fos = null;

        try {
            // append=false truncates, so each save replaces the earlier content stored for that
            // key.
            fos = new FileOutputStream(toFile, false);
            fos.write(bytes);
            success = true;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(fos != null) {
                try{
                    fos.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    private static boolean writeFile(String content, String key) {
        boolean success = false;
        byte[] bytes = content.getBytes();
        File dir = new File(BizrankingApp.getInstance().getFilesDir() + "/persistence/");

        if (!dir.getParentFile().exists() && !dir.getParentFile().mkdir() && !dir.getParentFile().isDirectory()) {
            return success;
        }

        if (!dir.exists() && !dir.mkdir() && !dir.isDirectory()) {
            return success;
        }

        File toFile = new File(dir.getAbsolutePath(), key);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(toFile, false);
            fos.write(bytes);
            success = true;
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(fos != null) {
                try{
                    fos.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return success;
    }
}
