/*
 * Models a chat slide notification response: a top-level message, status_code and total, plus a
 * list of SLideNotificaitonBean entries. Each entry carries the text content, identifiers such as
 * messageId, worker_id, worker_pid and project_id, and the strings status, type, sub_type and tag.
 * Every getter and setter reads or writes its field directly with no checks, so the list passed to
 * setResult is the same list that getResult later returns.
 */
package com.obnomex.slide.userapp.model.chatSlideNotificaiton;

import java.util.List;

/**
 * Carries no mapping annotations, so a name-based JSON mapper such as Gson binds each field by its
 * exact spelling, and renaming a field changes the key it reads.
 */
public class ChatSlideNotification {

    private String message;
    private int status_code;
    /**
     * total is stored independently of result, and nothing here keeps it equal to the list's size,
     * so a caller paging through entries should not assume the two match.
     */
    private int total;
    /**
     * No initializer, so result stays null until setResult runs or a mapper fills it; check for
     * null before iterating.
     */
    private List<SLideNotificaitonBean> result;

    public String getMessage() {
        return message;
    }

    public List<SLideNotificaitonBean> getResult() {
        return result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public int getTotal() {
        return total;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(List<SLideNotificaitonBean> result) {
        this.result = result;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Static nested, so instances need no enclosing ChatSlideNotification and a mapper can
     * construct them on their own.
     */
    public static class SLideNotificaitonBean {

        private String content;
        private CreatedAtBean created_at;
        private String created_date;
        private String messageId;
        private String status;
        private String sub_type;
        private String tag;
        private String type;
        private String worker_id;
        private String worker_pid;
        private String project_id;

        public String getContent() {
            return content;
        }

        public CreatedAtBean getCreated_at() {
            return created_at;
        }

        public String getCreated_date() {
            return created_date;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getProject_id() {
            return project_id;
        }

        public String getStatus() {
            return status;
        }

        public String getSub_type() {
            return sub_type;
        }

        public String getTag() {
            return tag;
        }

        public String getType() {
            return type;
        }

        public String getWorker_id() {
            return worker_id;
        }

        public String getWorker_pid() {
            return worker_pid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreated_at(CreatedAtBean created_at) {
            this.created_at = created_at;
        }

        public void setCreated_date(String created_date) {
            this.created_date = created_date;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSub_type(String sub_type) {
            this.sub_type = sub_type;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWorker_id(String worker_id) {
            this.worker_id = worker_id;
        }

        public void setWorker_pid(String worker_pid) {
            this.worker_pid = worker_pid;
        }

        public static class CreatedAtBean {
        }
    }
}
