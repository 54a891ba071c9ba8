/*
 * Reply for one task's details: code, message and a single TaskDetailBean with address, cover
 * image, title, cash, iscolt and status.
 */
package com.valsalia.aifengxiang.data;

/**
 * 任务详情
 */
public class TaskDetailData implements BaseData {

    private static final long serialVersionUID = 1L;

    public int code;
    public String message;
    /**
     * One object, not a list; null if the reply has no data key.
     */
    private TaskDetailBean data;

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

    public TaskDetailBean getData() {
        return data;
    }

    public void setData(TaskDetailBean data) {
        this.data = data;
    }

    /**
     * Inner class; building one by hand needs detail.new TaskDetailBean().
     */
    public class TaskDetailBean implements BaseData {
        private String addr;
        private String aecoverimg;
        private String aetitle;
        /**
         * cash is a String, not a number, so any arithmetic on it needs parsing first, which
         * throws NumberFormatException on non-numeric text.
         */
        private String cash;
        /**
         * iscolt and status are plain ints whose values this class does not check or interpret;
         * both read 0 if the reply omits them.
         */
        private int iscolt;
        private int status;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAecoverimg() {
            return aecoverimg;
        }

        public void setAecoverimg(String aecoverimg) {
            this.aecoverimg = aecoverimg;
        }

        public String getAetitle() {
            return aetitle;
        }

        public void setAetitle(String aetitle) {
            this.aetitle = aetitle;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public int getIscolt() {
            return iscolt;
        }

        public void setIscolt(int iscolt) {
            this.iscolt = iscolt;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
