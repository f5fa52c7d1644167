/*
 * Wraps one vote question with its display flags and response total for LiveVoteAdapter. That
 * adapter reads the item type to pick a layout and passes the flags and total on to the options
 * adapter. The question object is shared, and choices and typed answers are written into it while
 * the list is shown.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gensee.vote.VotePlayerQuestion;

public class VoteMultipleItem implements MultiItemEntity {

    /**
     * LiveVoteAdapter maps SELECT and QUESTION to its select and question layouts.
     */
    public static final int SELECT = 1;
    public static final int QUESTION = 2;

    private VotePlayerQuestion votePlayerQuestion;
    private boolean isPublic;//是否公布选项
    private boolean isPublicResult;//是否公布答案
    private boolean isUserSubmit;//用户当前是否提交过
    private int total;//答题的总人数

    private int itemType;

    /**
     * isPublicResult comes before isPublic in the parameter list, and swapped arguments still
     * compile because both are booleans.
     */
    public VoteMultipleItem(int itemType, VotePlayerQuestion votePlayerQuestion, boolean isPublicResult, boolean isPublic, int total,boolean isUserSubmit) {
        this.itemType = itemType;
        this.votePlayerQuestion = votePlayerQuestion;
        this.isPublic = isPublic;
        this.isPublicResult = isPublicResult;
        this.total=total;
        this.isUserSubmit=isUserSubmit;
    }

    public boolean isUserSubmit() {
        return isUserSubmit;
    }

    /**
     * Setters change only the data, and the list shows the change after the adapter rebinds.
     */
    public void setUserSubmit(boolean userSubmit) {
        isUserSubmit = userSubmit;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int getItemType() {
        return itemType;
    }


    public VotePlayerQuestion getVotePlayerQuestion() {
        return votePlayerQuestion;
    }

    public void setVotePlayerQuestion(VotePlayerQuestion votePlayerQuestion) {
        this.votePlayerQuestion = votePlayerQuestion;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean aPublic) {
        isPublic = aPublic;
    }

    public boolean isPublicResult() {
        return isPublicResult;
    }

    public void setPublicResult(boolean publicResult) {
        isPublicResult = publicResult;
    }
}
