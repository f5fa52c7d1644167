/*
 * Loads the handout of one course section from the server and shows it as HTML in a WebView. When
 * the reply's flag is not 1, a "no material" text is shown in its place. The section id comes from
 * the "section_id" argument in onCreate. onRefresh switches to another section and reloads into
 * the same views. initView configures the WebView before initData's response can load content into
 * it.
 */
package com.ixneren.dxkt.modules.coursecenter.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixneren.dxkt.base.BaseFragment;
import com.ixneren.dxkt.component.RetrofitSingleton;
import com.example.doxue.R;
import com.google.gson.JsonObject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class CourseHandoutsFragment extends BaseFragment {
    @BindView(R.id.webview)
    WebView webview;
    private View view;
    @BindView(R.id.tv_title)
    TextView tvEmpty;
    private String vid;

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument named section_id is stored in vid and is sent as the handout request's id.
        vid = getArguments().getString("section_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_course_handouts, container, false);
        ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }
    /**
     * Replaces the section and fetches again, without clearing the old content first; a failed
     * request leaves the previous section's handout on screen.
     */
    public void onRefresh(String sectionId){
        vid = sectionId;
        initData();
    }

    private void initData() {
        RetrofitSingleton.getInstance().getsApiService().getCourseHandoutData(vid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonObject>() {
                    @Override
                    public void accept(JsonObject jsonObject) throws Exception {
                        // The reply must carry an integer flag; a flag of 1 means data holds the
                        // handout HTML as a string.
                        if(jsonObject.get("flag").getAsInt() == 1){
                            // Loaded with no base URL, so relative links in the HTML have nothing
                            // to resolve against; the text is read as UTF-8 HTML.
                            webview.loadDataWithBaseURL(null,
                                    jsonObject.get("data").getAsString(), "text/html", "utf-8", null);
                            tvEmpty.setVisibility(View.GONE);
                            webview.setVisibility(View.VISIBLE);
                        }else {
                            tvEmpty.setText("该节课程没有资料");
                            tvEmpty.setVisibility(View.VISIBLE);
                            webview.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request or an incomplete reply leaves the current content as it is.
                    }
                });
    }

    private void initView() {
        // JavaScript runs in the handout pages, and the plain WebViewClient makes links the user
        // taps load inside this WebView instead of leaving the app.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {

        });
        webview.setWebViewClient(new WebViewClient() {

        });

    }
}
