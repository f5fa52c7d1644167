/*
 * Holds one saved record keyed by a paper ID: a Long id, a data string, an int index and an image
 * string, set all at once through the full constructor or one by one through the setters.
 */
package com.ixneren.dxkt.modules.discovery.domain;

public class QuestionRecordDBBean {
    /**
     * Boxed Long, so it stays null after the no-argument constructor; the other fields then start
     * as null strings and index 0.
     */
    Long id;
    private String paperID;
    private String recodeData;
    private int index;
    private String recodeImage;


    public QuestionRecordDBBean(Long id, String paperID, String recodeData, int index, String recodeImage) {
        this.id = id;
        this.paperID = paperID;
        this.recodeData = recodeData;
        this.index = index;
        this.recodeImage = recodeImage;
    }

    public QuestionRecordDBBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPaperID() {
        return paperID;
    }

    public void setPaperID(String paperID) {
        this.paperID = paperID;
    }

    public String getRecodeData() {
        return recodeData;
    }

    public void setRecodeData(String recodeData) {
        this.recodeData = recodeData;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRecodeImage() {
        return recodeImage;
    }

    public void setRecodeImage(String recodeImage) {
        this.recodeImage = recodeImage;
    }
}
