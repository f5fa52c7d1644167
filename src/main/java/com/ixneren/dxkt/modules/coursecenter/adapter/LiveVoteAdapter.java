/*
 * Renders the questions of a live vote in two layouts. Every row gets a numbered title whose
 * leading two-character type label is replaced by an icon picked from the question's type string.
 * SELECT rows build a nested option list through LiveVoteOptionsAdapter, and taps there change the
 * choose flags on the question's shared answer objects, so the chosen state lives in the data
 * rather than the views. QUESTION rows bind an EditText whose edits are copied into the question's
 * answer text. Both kinds turn read-only once the item is marked submitted or its result is
 * public.
 */
package com.ixneren.dxkt.modules.coursecenter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.doxue.R;

import java.util.List;

public class LiveVoteAdapter extends BaseMultiItemQuickAdapter<VoteMultipleItem, BaseViewHolder> {

    private Context context;

    public LiveVoteAdapter(Context context, List<VoteMultipleItem> voteMultipleItemList) {
        super(voteMultipleItemList);
        this.context = context;
        addItemType(VoteMultipleItem.SELECT, R.layout.item_live_vote_select);
        addItemType(VoteMultipleItem.QUESTION, R.layout.item_live_vote_question);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VoteMultipleItem item) {
        TextView tvTitle = helper.getView(R.id.tv_title);
        // getDimension returns pixels as a float for the current density, and the cast drops the
        // fraction. These sizes fix each type icon's bounds.
        int width = (int) context.getResources().getDimension(R.dimen.base30dp);
        int height = (int) context.getResources().getDimension(R.dimen.base16dp);
        // The title switch keys on the question's type string, independent of the row's view type.
        // Any other string leaves tvTitle untouched, so a recycled view keeps its previous title.
        switch (item.getVotePlayerQuestion().getM_strType()) {
            case "single": {
                // For position 0 and text "Q" the string is "单选 1.Q". The span covers indices 0 to
                // 2, the two label characters, which the icon replaces, while the space stays as a
                // gap.
                SpannableString spannableString = new SpannableString("单选 " + (helper.getAdapterPosition() + 1) + "." + item.getVotePlayerQuestion().getM_strText());
                Drawable drawable = context.getResources().getDrawable(R.mipmap.vote_single_type);
                drawable.setBounds(0, 0, width, height);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spannableString);
            }
            break;

            case "multi": {
                SpannableString spannableString = new SpannableString("多选 " + (helper.getAdapterPosition() + 1) + "." + item.getVotePlayerQuestion().getM_strText());
                Drawable drawable = context.getResources().getDrawable(R.mipmap.vote_multi_type);
                drawable.setBounds(0, 0, width, height);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spannableString);
            }
            break;
            case "text": {
                SpannableString spannableString = new SpannableString("问答 " + (helper.getAdapterPosition() + 1) + "." + item.getVotePlayerQuestion().getM_strText());
                Drawable drawable = context.getResources().getDrawable(R.mipmap.vote_text_type);
                drawable.setBounds(0, 0, width, height);
                ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                spannableString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvTitle.setText(spannableString);
            }
            break;
        }

        switch (helper.getItemViewType()) {
            case VoteMultipleItem.SELECT:
                RecyclerView recyclerView = helper.getView(R.id.recycleview);
                LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(manager);
                // A new layout manager and options adapter are built on every bind and handed the
                // question's own answer list, so option taps change the question directly.
                final LiveVoteOptionsAdapter liveVoteOptionsAdapter = new LiveVoteOptionsAdapter(R.layout.item_live_vote_options, item.getVotePlayerQuestion().getM_answers(), context, item.isPublicResult(), item.isPublic(), item.getTotal(),item.isUserSubmit());
                recyclerView.setAdapter(liveVoteOptionsAdapter);
                // Passing null removes any listener left by a previous bind, so options of a
                // submitted or published vote cannot change.
                if (item.isUserSubmit()||item.isPublicResult()) {
                    liveVoteOptionsAdapter.setOnItemClickListener(null);
                } else {
                    liveVoteOptionsAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, final View view, final int position) {
                            switch (item.getVotePlayerQuestion().getM_strType()) {
                                // Single choice clears every flag and then sets the tapped one:
                                // with four options and a tap on index 2, only index 2 ends up
                                // chosen.
                                case "single":
                                    for (int i = 0; i < item.getVotePlayerQuestion().getM_answers().size(); i++) {
                                        item.getVotePlayerQuestion().getM_answers().get(i).setM_bChoose(false);
                                    }
                                    item.getVotePlayerQuestion().getM_answers().get(position).setM_bChoose(true);
                                    break;
                                case "multi":
                                    // Multiple choice toggles only the tapped option and leaves
                                    // the others alone.
                                    if (item.getVotePlayerQuestion().getM_answers().get(position).isM_bChoose()) {
                                        item.getVotePlayerQuestion().getM_answers().get(position).setM_bChoose(false);
                                    } else {
                                        item.getVotePlayerQuestion().getM_answers().get(position).setM_bChoose(true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The whole options list is redrawn because a single-choice tap can
                            // change two rows at once.
                            liveVoteOptionsAdapter.notifyDataSetChanged();
                        }
                    });
                }
                break;
            case VoteMultipleItem.QUESTION:
                final EditText etAnswer = helper.getView(R.id.et_answer);
                // The watcher from an earlier bind is kept in a tag keyed by the view's id. It
                // must be removed before setText, otherwise setting this row's text would fire it
                // and write into the question bound earlier, and watchers would pile up on the
                // recycled view.
                Object oldWatcher = etAnswer.getTag(R.id.et_answer);
                if (oldWatcher instanceof TextWatcher) {
                    etAnswer.removeTextChangedListener((TextWatcher) oldWatcher);
                }
                // Restores the answer saved in the question, so text typed earlier survives
                // scrolling.
                etAnswer.setText(item.getVotePlayerQuestion().getM_strAnwser());
                if (item.isPublicResult()||item.isUserSubmit()) {
                    etAnswer.setEnabled(false);
                } else {
                    etAnswer.setEnabled(true);
                }
                TextWatcher answerWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Every change copies the whole current text into the question, so the
                        // model always matches the field.
                        item.getVotePlayerQuestion().setM_strAnwser(s.toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                };
                etAnswer.addTextChangedListener(answerWatcher);
                // Stored so the next bind of this view can find and remove it.
                etAnswer.setTag(R.id.et_answer, answerWatcher);
                break;
        }

    }
}
