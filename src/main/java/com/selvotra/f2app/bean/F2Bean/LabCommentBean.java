/*
 * Holds one comment: an int id, the commenter's image and name, the comment text, creation and
 * update dates, and an answer. All fields are mutable and unchecked.
 */
package com.selvotra.f2app.bean.F2Bean;

public class LabCommentBean {

    private int id;
    private String userImg;
    private String userName;
    private String comment;
    /**
     * Dates are kept as strings as given, so ordering or comparing them needs parsing by the
     * caller. Nothing keeps updateDate in step with createDate.
     */
    private String createDate;
    private String updateDate;
    /**
     * The answer stays null until set.
     */
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserImg() {
        return userImg;
    }

    public void setUserImg(String userImg) {
        this.userImg = userImg;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
