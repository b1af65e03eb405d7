/*
 * Shows a news tab widget from the ByteDance content SDK inside this fragment. initView pads the
 * container for the status bar, builds the widget through initNewsWidget, and then puts the
 * widget's own fragment into a child container. The widget listener copies like and favor changes
 * into the shared NewsqCache. Every other callback only checks its arguments for null.
 * initNewsWidget has to run before the fragment transaction, because the transaction reads
 * mIDPWidget.
 */
package com.solvetix.clear.people.ui.content;

import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.IDPNewsListener;
import com.bytedance.sdk.dp.IDPWidget;
import com.bytedance.sdk.dp.SdkHolder;
import com.solvetix.clear.people.R;
import com.solvetix.clear.people.ui.base.BaseqFragment;
import com.solvetix.clear.people.util.StatusBarUtil;

import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NewsqFragment extends BaseqFragment {
    /**
     * Stays null until initNewsWidget assigns it, and initView dereferences it right after that
     * call.
     */
    public IDPWidget mIDPWidget;

    @Override
    public int setLayoutResId() {
        return R.layout.fragment_newsq;
    }

    @Override
    public void initView() {

        StatusBarUtil util = StatusBarUtil.INSTANCE;
        FragmentActivity activity = getActivity();
        // Throws NullPointerException when the fragment is not attached and getActivity() returns
        // null.
        Intrinsics.checkNotNull(activity);
        Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
        // getView() must already be non-null here, which means the fragment's view has been
        // created.
        FrameLayout layout = this.getView().findViewById(R.id.news_frame);
        Intrinsics.checkNotNullExpressionValue(layout, "news_frame");
        // Pads the news_frame container using the activity, so the content clears the status bar.
        util.setPaddingSmart(activity, layout);
        // Has to come before the next read of mIDPWidget, which would otherwise still be null.
        initNewsWidget();
        FragmentTransaction it = getChildFragmentManager().beginTransaction();
        IDPWidget widget = this.mIDPWidget;
        Intrinsics.checkNotNull(widget);
        // replace removes any fragment already in newsFrame. commitAllowingStateLoss still commits
        // after the state has been saved, but the change may then be lost when the state is
        // restored.
        it.replace(R.id.newsFrame, widget.getFragment()).commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    private void initNewsWidget() {
        SdkHolder holder = SdkHolder.getInstance();
        // The params chain a news listener and an ad listener, and both are set before the widget
        // is created below.
        DPWidgetNewsParams wp = DPWidgetNewsParams.obtain().listener(new IDPNewsListener(){

            @Override
            public void onDPNewsLike(@Nullable Map extra, @Nullable IDPNativeData data) {
                // A null item is ignored, so the cache never receives a null key lookup.
                if (data == null) {
                    return;
                }
                // isLike() decides the outcome: true stores the item under its group id, and false
                // removes that id.
                if (data.isLike()) {
                    // 喜欢
                    NewsqCache.getInstance().saveLikeNews(data);
                } else {
                    // 取消喜欢
                    NewsqCache.getInstance().removeLikeNews(data);
                }
            }

            @Override
            public void onDPNewsFavor(@Nullable Map extra, @Nullable IDPNativeData data) {
                if (data == null) {
                    return;
                }
                // isFavor() decides the outcome the same way, but writes to the separate favor
                // map.
                if (data.isFavor()) {
                    // 收藏
                    NewsqCache.getInstance().saveFavorNews(data);
                } else {
                    // 取消收藏
                    NewsqCache.getInstance().removeFavorNews(data);
                }
            }

            @Override
            public void onDPRefreshFinish() {

            }

            @Override
            public void onDPRequestSuccess(List list) {
                // checkNotNullParameter throws NullPointerException, naming the parameter, when
                // the SDK passes null.
                Intrinsics.checkNotNullParameter(list, "list");
                int i = 0;
                for (int size = list.size(); i < size; i++) {
                }
            }

            @Override
            public void onDPRequestStart(@Nullable Map extra) {

            }

            @Override
            public void onDPRequestFail(int code, String msg, @Nullable Map extra) {
                // Only msg is null-checked, and the code and extra values are not used.
                Intrinsics.checkNotNullParameter(msg, "msg");
            }

            @Override
            public void onDPVideoPlay(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPVideoPause(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPVideoContinue(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPVideoOver(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPNewsItemClick(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPNewsDetailEnter(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPNewsDetailExit(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPReportResult(boolean success, Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

        }).adListener(new IDPAdListener(){

            @Override
            public void onDPAdRequest(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdRequestSuccess(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdRequestFail(int code, String msg, Map map) {
                Intrinsics.checkNotNullParameter(msg, "msg");
                // Both msg and map must be non-null, or this throws before returning.
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdFillFail(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdShow(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdClicked(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdPlayStart(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdPlayPause(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdPlayContinue(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

            @Override
            public void onDPAdPlayComplete(Map map) {
                Intrinsics.checkNotNullParameter(map, "map");
            }

        });
        // A null holder throws before the widget is created, which leaves mIDPWidget null.
        if (holder == null) {
            throw new NullPointerException();
        }
        // createNewsTabs builds the widget from the configured params, and initView then takes its
        // fragment.
        this.mIDPWidget = DPSdk.factory().createNewsTabs(wp);
    }
}
