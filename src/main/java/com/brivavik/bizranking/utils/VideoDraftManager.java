/*
 * Keeps each user's video drafts in one text file under the app's files directory, named after
 * userId and holding Gson JSON objects joined by "@@". Every public call starts by reading and
 * parsing the whole file through getDrafts, which drops unusable entries and assigns ids by
 * position. saveDraft sends a draft to updateDraft or addDraft depending on an id match. addDraft
 * appends to the file, while updateDraft and deleteDraft rewrite all of it through writeFile.
 */
package com.brivavik.bizranking.utils;

import com.google.gson.Gson;
import com.brivavik.bizranking.app.BizrankingApp;
import com.brivavik.bizranking.widget.videoPlayer.VideoDraft;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频草稿箱管理
 */

public class VideoDraftManager {

    private static String suffix = ".txt";
    /**
     * The file name comes from userId, so each instance reads and writes only that user's drafts.
     */
    private String userId;

    public VideoDraftManager(String userId) {
        this.userId = userId;
    }

    /**
     * 读取草稿箱
     */
    public List<VideoDraft> getDrafts() {
        List<VideoDraft> drafts = new ArrayList<>();
        // drafts2 holds every parsed entry, and drafts holds only the usable ones.
        List<VideoDraft> drafts2 = new ArrayList<>();
        String json = readFile();
        if (json != null){
            // "{a}@@{b}" gives two entries. An empty file gives one empty string, which Gson turns
            // into null and the filter below drops.
            String[] spilt = json.split("@@");
            if(spilt.length > 0){
                for (String s : spilt) {

                    drafts2.add(new Gson().fromJson(s, VideoDraft.class));
                }
            }
            for (int i = 0;i < drafts2.size();i++){
                // The stored _id is overwritten by the position i, counted before filtering. If
                // entries 0, 1 and 2 are parsed and entry 1's video file is missing, the result
                // holds ids 0 and 2.
                if (drafts2.get(i) != null && new File(drafts2.get(i).videoFilePath).exists()) {
                    drafts2.get(i).set_id(i);
                    drafts.add(drafts2.get(i));
                }
            }
        }
        return drafts;
    }

    /**
     * 获取最后一个草稿的id，没有草稿时返回-1
     */
    public int getLastId() {
        List<VideoDraft> drafts = getDrafts();
        // With no drafts this returns -1, so callers can tell an empty box from a real id.
        if (drafts.size() == 0) {
            return -1;
        }
        // Ids follow file order, so the last element carries the highest id.
        return drafts.get(drafts.size() - 1)._id;
    }

    /**
     * 保存草稿
     */
    public boolean saveDraft(VideoDraft videoDraft) {
        // Matching is by _id alone. A draft whose _id equals an existing one replaces it; any
        // other draft is appended and gets its position-based id on the next read.
        if (checkDraftExist(videoDraft)) {
            return updateDraft(videoDraft);
        } else {
            return addDraft(new Gson().toJson(videoDraft, VideoDraft.class));
        }
    }

    /**
     * 删除草稿
     */
    public boolean deleteDraft(VideoDraft videoDraft) {
        List<VideoDraft> drafts = getDrafts();
        Iterator<VideoDraft> iterator = drafts.iterator();
        while (iterator.hasNext()) {
            // Every entry with that _id is removed.
            if (iterator.next()._id == videoDraft._id) {
                iterator.remove();
            }
        }
        StringBuilder sb = new StringBuilder();
        // Survivors are renumbered from 0 before writing: deleting id 0 of three turns ids 1 and 2
        // into 0 and 1, so objects held from before may carry stale ids. Entries that getDrafts
        // filtered out are not written back and leave the file here.
        for (int i = 0;i < drafts.size();i ++){
            drafts.get(i).set_id(i);
            String s = new Gson().toJson(drafts.get(i), VideoDraft.class);
            // "@@" goes only between entries; an empty list writes "", which leaves an empty file.
            if(i == 0){
                sb.append(s);
            }else{
                sb.append("@@").append(s);
            }
        }
        return writeFile(sb.toString());
    }

    /**
     * 判断草稿是否存在
     */
    private boolean checkDraftExist(VideoDraft videoDraft) {
        List<VideoDraft> drafts = getDrafts();
        if (drafts != null && drafts.size() > 0) {
            Iterator<VideoDraft> iterator = drafts.iterator();
            while (iterator.hasNext()) {
                if (iterator.next()._id == videoDraft._id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 更新草稿箱
     */
    private boolean updateDraft(VideoDraft videoDraft) {
        // Unlike deleteDraft, this does not renumber, so id gaps from filtered entries remain in
        // the file until a later read.
        List<VideoDraft> drafts = getDrafts();
        for (int i = 0; i < drafts.size(); i++) {
            if (drafts.get(i)._id == videoDraft._id) {
                drafts.set(i, videoDraft);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0;i < drafts.size();i ++){
            String s = new Gson().toJson(drafts.get(i), VideoDraft.class);
            if(i == 0){
                sb.append(s);
            }else{
                sb.append("@@").append(s);
            }
        }
        return writeFile(sb.toString());
    }

    /**
     * 添加至草稿箱
     */
    private boolean addDraft(String json) {
        File dirs = new File(BizrankingApp.getInstance().getFilesDir() + "/video_draft/");
        // mkdir creates one level, so the parent is made first. A false mkdir fails the call only
        // if the path is still not a directory, which tolerates a directory another caller just
        // created.
        if (!dirs.getParentFile().exists()) {
            if (!dirs.getParentFile().mkdir() && !dirs.getParentFile().isDirectory()) {
                return false;
            }
        }
        if (!dirs.exists()) {
            if (!dirs.mkdir() && !dirs.isDirectory()) {
                return false;
            }
        }
        File file = new File(dirs.getAbsolutePath() + "/" + userId + suffix);
        FileOutputStream fos = null;
        try {
            // The separator goes before the new entry only when the file already exists and is not
            // empty, keeping "@@" strictly between entries.
            if(file.exists() && file.length() > 0){
                fos = new FileOutputStream(file, true);
                fos.write(("@@" + json).getBytes());
            }else{
                file.createNewFile();
                fos = new FileOutputStream(file, false);
                fos.write(json.getBytes());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 写入草稿箱文件
     */
    private boolean writeFile(String json) {
        // Encoded with the platform default charset, the same one readFile decodes with.
        byte[] bytes = json.getBytes();
        File dirs = new File(BizrankingApp.getInstance().getFilesDir() + "/video_draft/");
        if (!dirs.getParentFile().exists()) {
            if (!dirs.getParentFile().mkdir() && !dirs.getParentFile().isDirectory()) {
                return false;
            }
        }
        if (!dirs.exists()) {
            if (!dirs.mkdir() && !dirs.isDirectory()) {
                return false;
            }
        }
        File file = new File(dirs.getAbsolutePath() + "/" + userId + suffix);
        FileOutputStream fos = null;
        boolean result = false;
        try {
            // Opening with append false truncates the file, so the given text replaces all
            // previous content.
            fos = new FileOutputStream(file, false);
            fos.write(bytes);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 从文件中读出草稿箱的json
     */
    private String readFile() {
        File file = new File(BizrankingApp.getInstance().getFilesDir() + "/video_draft/" + userId + suffix);
        String result = null;
        // A missing file gives null, which getDrafts treats as having no drafts.
        if(file.isFile()){
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // The buffer is sized by available() and filled by a single read().
                byte[] bytes = new byte[fis.available()];
                fis.read(bytes);
                result = new String(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            } finally {
                if(fis != null){
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }
}
