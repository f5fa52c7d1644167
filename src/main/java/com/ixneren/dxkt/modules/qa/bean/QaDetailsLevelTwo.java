/*
 * Data holder for one child row under a QaDetailsLevelOne answer in a multi-type list, wrapping an
 * OwdZhuiwensBean. It reports item type 1, so a multi-type adapter can tell it apart from the
 * type-0 answer rows. It also holds four separate display strings that only the setters fill,
 * since the constructor stores nothing but the bean.
 */
package com.ixneren.dxkt.modules.qa.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class QaDetailsLevelTwo implements MultiItemEntity {

    /**
     * The constructor leaves nickname, header_url, children_name and children_header null, so
     * readers must call the setters first or handle null.
     */
    private String nickname;
    private String header_url;
    private String children_name;

    public String getChildren_header() {
        return children_header;
    }

    public void setChildren_header(String children_header) {
        this.children_header = children_header;
    }

    private String children_header;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeader_url() {
        return header_url;
    }

    public void setHeader_url(String header_url) {
        this.header_url = header_url;
    }

    public String getChildren_name() {
        return children_name;
    }

    public void setChildren_name(String children_name) {
        this.children_name = children_name;
    }

    /**
     * Set by the constructor and kept apart from the string fields above, so changing it does not
     * update them.
     */
    private QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean data;

    public QaDetailsLevelTwo(QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean data) {
        this.data = data;
    }

    public QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean getData() {
        return data;
    }

    public void setData(QaListBean.DataBean.QstOneDetail.OwdAnswerInfosBean.OwdZhuiwensBean data) {
        this.data = data;
    }

    /**
     * Must stay different from QaDetailsLevelOne's 0, or the adapter would draw child rows with
     * the answer layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }
}
