/*
 * Models the response to a scan: a message, an integer status code and a ResultBean holding a last
 * value and a QrBean record. Data nests from Scan to ResultBean, then QrBean, then ScannedAtBean,
 * and each level is null until set, so readers must null-check at every step. There are no
 * serializer annotations, so under name-based mapping each field name is the key it binds to.
 */
package com.obnomex.slide.userapp.model.qrcode;

public class Scan {

    /**
     * Typed Object because its JSON type is not fixed; check the runtime type before casting.
     */
    private Object message;
    private ResultBean result;
    /**
     * A primitive int, so it reads 0 when never set rather than null; last below behaves the same
     * way.
     */
    private int status_code;

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public static class ResultBean {

        private int last;
        private QrBean qr;

        public int getLast() {
            return last;
        }

        public void setLast(int last) {
            this.last = last;
        }

        public QrBean getQr() {
            return qr;
        }

        public void setQr(QrBean qr) {
            this.qr = qr;
        }

        /**
         * One QR record with audit fields for who created, scanned, updated and deleted it, and
         * when.
         */
        public static class QrBean {

            private String created_at;
            private String created_by;
            /**
             * The fields typed Object here accept null or any JSON value. The only String-typed
             * fields are created_at, created_by, recipient_id and scanned_by.
             */
            private Object created_by_name;
            private Object deleted_at;
            private Object deleted_by;
            /**
             * id is an Object, not a number or a String, so comparing ids needs a type check or
             * toString first.
             */
            private Object id;
            private String recipient_id;
            /**
             * Maps to ScannedAtBean, which declares no fields, so none of the scanned_at content
             * is kept; callers can only tell whether it is null.
             */
            private ScannedAtBean scanned_at;
            private String scanned_by;
            private Object updated_at;
            private Object updated_by;
            private Object updated_by_name;

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getCreated_by() {
                return created_by;
            }

            public void setCreated_by(String created_by) {
                this.created_by = created_by;
            }

            public Object getCreated_by_name() {
                return created_by_name;
            }

            public void setCreated_by_name(Object created_by_name) {
                this.created_by_name = created_by_name;
            }

            public Object getDeleted_at() {
                return deleted_at;
            }

            public void setDeleted_at(Object deleted_at) {
                this.deleted_at = deleted_at;
            }

            public Object getDeleted_by() {
                return deleted_by;
            }

            public void setDeleted_by(Object deleted_by) {
                this.deleted_by = deleted_by;
            }

            public Object getId() {
                return id;
            }

            public void setId(Object id) {
                this.id = id;
            }

            public String getRecipient_id() {
                return recipient_id;
            }

            public void setRecipient_id(String recipient_id) {
                this.recipient_id = recipient_id;
            }

            public ScannedAtBean getScanned_at() {
                return scanned_at;
            }

            public void setScanned_at(ScannedAtBean scanned_at) {
                this.scanned_at = scanned_at;
            }

            public String getScanned_by() {
                return scanned_by;
            }

            public void setScanned_by(String scanned_by) {
                this.scanned_by = scanned_by;
            }

            public Object getUpdated_at() {
                return updated_at;
            }

            public void setUpdated_at(Object updated_at) {
                this.updated_at = updated_at;
            }

            public Object getUpdated_by() {
                return updated_by;
            }

            public void setUpdated_by(Object updated_by) {
                this.updated_by = updated_by;
            }

            public Object getUpdated_by_name() {
                return updated_by_name;
            }

            public void setUpdated_by_name(Object updated_by_name) {
                this.updated_by_name = updated_by_name;
            }

            public static class ScannedAtBean {
            }
        }
    }
}
