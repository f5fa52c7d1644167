/*
 * Personal-center tab: shows the avatar and nickname, an unread-message dot, and entry points to
 * the user's orders, coupons, courses, messages, address book and other screens. The header is
 * refreshed in onResume and whenever a LoginStateEvent arrives on RxBus. The RxBus subscription is
 * created with the view and disposed with it. Feedback and the WeChat screen open without login;
 * every other entry sends a logged-out user to the login screen.
 */
package com.ixneren.dxkt.modules.personal.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.common.utils.SharedPreferenceUtil;
import com.ixneren.dxkt.component.ImageLoader;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.ixneren.dxkt.component.RxBus;
import com.ixneren.dxkt.modules.download.ui.DownloadManageActivity;
import com.ixneren.dxkt.modules.login.domain.LoginStateEvent;
import com.ixneren.dxkt.modules.login.ui.BindActivity;
import com.ixneren.dxkt.modules.login.ui.LoginActivity;
import com.ixneren.dxkt.modules.personal.domain.MessageBean;
import com.ixneren.dxkt.modules.qa.ui.MyQaActivity;
import com.ixneren.dxkt.modules.personal.domain.User;
import com.example.doxue.R;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人中心：头像昵称，以及订单、优惠券、消息、地址等入口
 */
public class PersonalCenterFragment extends BaseFragment {

    @BindView(R.id.img_header)
    CircleImageView imgHeader;

    @BindView(R.id.tv_nickname)
    TextView tvNickname;

    @BindView(R.id.iv_message_noread)
    ImageView ivMessageNoread;

    /**
     * Holds the RxBus subscription for one view lifetime. It is created in onCreateView and
     * disposed in onDestroyView.
     */
    private Disposable loginDisposable;

    public static Fragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        ButterKnife.bind(this, view);
        // Each time the view is created a new subscription is made, and each login or logout event
        // reruns initUserInfo. No scheduler is set, so it runs on whatever thread posts the event.
        loginDisposable = RxBus.getDefault().toObservable(LoginStateEvent.class)
                .subscribe(event -> initUserInfo());
        return view;
    }

    /**
     * Left empty; the data is loaded in onResume and on login events instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here picks up profile or login changes made on other screens while this tab
        // was in the background.
        initUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing here stops events from touching views that ButterKnife bound to a destroyed
        // layout.
        loginDisposable.dispose();
    }

    private void initUserInfo() {
        User user = SharedPreferenceUtil.getInstance().getUser();
        // A uid above 0 counts as logged in. Zero or a negative uid shows the placeholder avatar
        // and "登录/注册", and hides both unread dots.
        if (user.getUid() > 0) {
            ImageLoader.load(getActivity(), user.getHeadimg(), imgHeader);
            tvNickname.setText(user.getUname());
            // Every refresh of a logged-in user makes another message-list request.
            getUnreadMessage(user.getUidString());
        } else {
            imgHeader.setImageResource(R.mipmap.head);
            tvNickname.setText("登录/注册");
            showUnread(false);
        }
    }

    /**
     * 有未读消息时，“我的消息”和底部“我的”都显示红点
     */
    private void getUnreadMessage(String uid) {
        RetrofitSingleton.getInstance().getsApiService().getMessageList(uid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(messageBean -> {
                    // Unread becomes true if any message has is_check "0". For example, the values
                    // "1", "0", "1" give true. A flag other than 1 counts as no unread messages.
                    boolean unread = false;
                    if (messageBean.getFlag() == 1) {
                        for (MessageBean.DataBean message : messageBean.getData()) {
                            unread |= "0".equals(message.getIs_check());
                        }
                    }
                    showUnread(unread);
                }, error -> {
                });
    }

    private void showUnread(boolean unread) {
        // Updates both dots together, so they always agree.
        ivMessageNoread.setVisibility(unread ? View.VISIBLE : View.GONE);
        // MainActivity 底部“我的”上的红点
        getActivity().findViewById(R.id.img_message_noread).setVisibility(unread ? View.VISIBLE : View.GONE);
    }

    @OnClick({R.id.img_header, R.id.tv_nickname, R.id.tv_my_order, R.id.tv_my_coupon, R.id.tv_my_course, R.id.tv_my_message,
            R.id.tv_my_books, R.id.tv_my_article, R.id.tv_my_collection, R.id.tv_my_qa, R.id.tv_my_download, R.id.tv_address, R.id.tv_bind, R.id.tv_feedback, R.id.tv_follow_wechat})
    public void onClick(View view) {
        // Feedback and the WeChat screen are handled before the login check, so they open even
        // when logged out.
        if (view.getId() == R.id.tv_feedback) {
            startActivity(new Intent(getActivity(), AppFeedBackActivity.class));
            return;
        }
        if (view.getId() == R.id.tv_follow_wechat) {
            startActivity(new Intent(getActivity(), FollowWeChatActivity.class));
            return;
        }
        // 以下都需要登录
        if (SharedPreferenceUtil.getInstance().getUser().getUid() <= 0) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // Each id in the OnClick list is handled, either by the two early returns above or by one
        // of these cases.
        switch (view.getId()) {
            // The avatar and the nickname both open the profile screen.
            case R.id.img_header:
            case R.id.tv_nickname:
                startActivity(new Intent(getActivity(), PersonInfoActivity.class));
                break;
            case R.id.tv_my_order:
                startActivity(new Intent(getActivity(), MyOrderActivity.class));
                break;
            case R.id.tv_my_coupon:
                // 优惠券页“立即使用”返回 21，由 MainActivity 切到选课页
                getActivity().startActivityForResult(new Intent(getActivity(), MyCouponActivity.class), 21);
                break;
            case R.id.tv_my_course:
                startActivity(new Intent(getActivity(), BuyCoursesActivity.class));
                break;
            case R.id.tv_my_books:
                startActivity(new Intent(getActivity(), MyBooksActivity.class));
                break;
            case R.id.tv_my_article:
                startActivity(new Intent(getActivity(), KnowledgeRepositoryActivity.class));
                break;
            case R.id.tv_my_collection:
                startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                break;
            case R.id.tv_my_qa:
                startActivity(new Intent(getActivity(), MyQaActivity.class));
                break;
            case R.id.tv_my_download:
                startActivity(new Intent(getActivity(), DownloadManageActivity.class));
                break;
            case R.id.tv_my_message:
                startActivity(new Intent(getActivity(), MyMessageActivity.class));
                break;
            case R.id.tv_bind:
                startActivity(new Intent(getActivity(), BindActivity.class));
                break;
            case R.id.tv_address:
                startActivity(new Intent(getActivity(), MyAddressActivity.class));
                break;
        }
    }
}
