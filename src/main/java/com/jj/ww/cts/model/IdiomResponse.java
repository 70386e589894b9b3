/*
 * Gson reads the idiom service's JSON into these fields by name, with error_code mapped to
 * errorCode and result read into the nested Result. A field missing from the reply stays null, and
 * errorCode stays 0, so a reply without error_code reads as success.
 */
package com.jj.ww.cts.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The idiom service's answer. A non-zero error code means failure, with the cause in the reason and
 * no result.
 */
public class IdiomResponse {
    private String reason;
    private Result result;
    @SerializedName("error_code")
    private int errorCode;

    public String getReason() {
        return reason;
    }

    public Result getResult() {
        return result;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * One idiom's details, keeping the service's own field names. The lists come from JSON arrays
     * and are null when the reply omits them.
     */
    public static class Result {
        private String name;
        private String pinyin;
        // 基本释义
        private List<String> jbsy;
        // 出处
        private String chuchu;
        // 例句
        private String liju;
        // 近义词
        private List<String> jyc;
        // 反义词
        private List<String> fyc;

        public String getName() {
            return name;
        }

        public String getPinyin() {
            return pinyin;
        }

        public List<String> getJbsy() {
            return jbsy;
        }

        public String getChuchu() {
            return chuchu;
        }

        public String getLiju() {
            return liju;
        }

        public List<String> getJyc() {
            return jyc;
        }

        public List<String> getFyc() {
            return fyc;
        }
    }
}
