// Stand-in for the news SDK's feed screen (com.bytedance.sdk.dp, not served): a fixed list of items with like and favour buttons.
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Each button flips its item's flag and reports it to the params' listener (none after the
 * fragment is recreated by the system).
 */
public class DPNewsFragment extends Fragment {

    /**
     * The feed is these four fixed titles, with group ids 1 to 4 by position, whereas the SDK's
     * own news feed shows items it fetches from its service.
     */
    private static final String[] TITLES = {
            "手机变慢？定期清理缓存很重要",
            "夏天手机发烫，这样降温更安全",
            "电池续航小技巧：关闭不用的后台应用",
            "微信占用空间大？聊天文件可以这样整理",
    };

    DPWidgetNewsParams params;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < TITLES.length; i++) {
            list.addView(itemView(new Item(i + 1)));
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        return scroll;
    }

    private View itemView(final Item item) {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView title = new TextView(getContext());
        title.setText(TITLES[(int) item.groupId - 1]);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        final Button like = new Button(getContext());
        like.setText("喜欢");
        like.setOnClickListener(v -> {
            item.like = !item.like;
            like.setSelected(item.like);
            if (params != null && params.listener != null) {
                params.listener.onDPNewsLike(extra(item), item);
            }
        });
        row.addView(like);
        final Button favor = new Button(getContext());
        favor.setText("收藏");
        favor.setOnClickListener(v -> {
            item.favor = !item.favor;
            favor.setSelected(item.favor);
            if (params != null && params.listener != null) {
                params.listener.onDPNewsFavor(extra(item), item);
            }
        });
        row.addView(favor);
        return row;
    }

    private static Map<String, Object> extra(Item item) {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", item.groupId);
        return map;
    }

    private static class Item implements IDPNativeData {

        final long groupId;
        boolean like;
        boolean favor;

        Item(long groupId) {
            this.groupId = groupId;
        }

        @Override
        public long getGroupId() {
            return groupId;
        }

        @Override
        public boolean isLike() {
            return like;
        }

        @Override
        public boolean isFavor() {
            return favor;
        }
    }
}
