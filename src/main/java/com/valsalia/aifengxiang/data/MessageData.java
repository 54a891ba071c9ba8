/*
 * Response envelope whose data lists MessageBean entries, each holding umid, umtiptype, umjumpid,
 * umtitle and umdate. The two ints umtiptype and umjumpid are stored side by side, but nothing
 * here reads one to decide the other; any such pairing is up to the caller.
 */
package com.valsalia.aifengxiang.data;

import java.util.List;

public class MessageData implements BaseData {

    public int code;
    public String message;
    private List<MessageBean> data;
    private static final long serialVersionUID = 1L;
    public MessageData() {

    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }

    public class MessageBean implements BaseData {

        /**
         * All three ids are ints defaulting to 0, so a missing umjumpid cannot be told apart from
         * an explicit 0.
         */
        private int umid;
        private int umtiptype;
        private int umjumpid;
        private String umtitle;
        /**
         * The date is kept as raw text. Sorting messages by it needs parsing, because string order
         * only matches time order for fixed-width formats.
         */
        private String umdate;

        public int getUmid() {
            return umid;
        }

        public void setUmid(int umid) {
            this.umid = umid;
        }

        public int getUmtiptype() {
            return umtiptype;
        }

        public void setUmtiptype(int umtiptype) {
            this.umtiptype = umtiptype;
        }

        public int getUmjumpid() {
            return umjumpid;
        }

        public void setUmjumpid(int umjumpid) {
            this.umjumpid = umjumpid;
        }

        public String getUmtitle() {
            return umtitle;
        }

        public void setUmtitle(String umtitle) {
            this.umtitle = umtitle;
        }

        public String getUmdate() {
            return umdate;
        }

        public void setUmdate(String umdate) {
            this.umdate = umdate;
        }
    }
}
