// Stand-in for the Gensee SDK's OnVoteListener (not served): vote callbacks the app implements.
package com.gensee.vote;

public interface OnVoteListener {
    void onVotePublish(VotePlayerGroup group);
    void onVotePublishResult(VotePlayerGroup group);
    void onVotePostUrl(String url, long userId);
    void onVoteSubmitRet(int ret);
}
