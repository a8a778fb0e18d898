/*
 * Holds an app version's title, content, change log, version code and an important flag.
 * isImportant turns a null flag into false. Only the flag, the log and the version code have
 * setters.
 */
package com.brivavik.bizranking.network.bean;

import java.io.Serializable;
import java.util.Objects;

public class VersionInfo implements Serializable{
    private String title;
    private String content;
    private String log;
    private int versionCode;
    private Boolean important;

    public String getContent() {
        return content;
    }

    public String getLog() {
        return log;
    }

    public String getTitle() {
        return title;
    }

    public int getVersionCode() {
        return versionCode;
    }

    /**
     * Objects.equals with true makes a null flag read as false.
     */
    public boolean isImportant() {
        return Objects.equals(important, true);
    }

    public void setImportant(Boolean important) {
        this.important = important;
    }

    public void setLog(String log) {
        this.log = log;
    }
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
