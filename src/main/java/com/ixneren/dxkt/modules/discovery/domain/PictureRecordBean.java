/*
 * Holds an immutable pair of flags set only through the constructor. The subjective question
 * screen stores (has photos, false) whenever photos change and (true, true) once the answer is
 * submitted.
 */
package com.ixneren.dxkt.modules.discovery.domain;

/**
 * 主观题的拍照作答：是否有照片、照片是否已提交
 */
public class PictureRecordBean {
    private boolean havePicture;
    private boolean submit;

    public PictureRecordBean(boolean havePicture, boolean submit) {
        this.havePicture = havePicture;
        this.submit = submit;
    }

    public boolean isHavePicture() {
        return havePicture;
    }

    public boolean isSubmit() {
        return submit;
    }
}
