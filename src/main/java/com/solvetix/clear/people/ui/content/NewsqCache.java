/*
 * Keeps the news items a user has liked or favorited in memory, in two maps keyed by the item's
 * group id. getInstance creates one shared instance lazily with double-checked locking. The save
 * and remove methods are called from the news widget listener in NewsqFragment, and the get
 * methods return a snapshot list of each map.
 */
package com.solvetix.clear.people.ui.content;

import com.bytedance.sdk.dp.IDPNativeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NewsqCache {

    /**
     * The field is volatile so a thread passing the unlocked null check sees a fully built
     * instance.
     */
    public volatile static NewsqCache sInstance;

    public NewsqCache() {
        mLikeCacheMap = new ConcurrentHashMap<>();
        mFavorCacheMap = new ConcurrentHashMap<>();
    }

    public static NewsqCache getInstance() {
        if (sInstance == null) {
            synchronized (NewsqCache.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new NewsqCache();
                }
            }
        }
        return sInstance;
    }


    /**
     * Keyed by getGroupId(), so saving an item whose id is already present replaces the older
     * entry.
     */
    public Map<Long, IDPNativeData> mLikeCacheMap;
    public Map<Long, IDPNativeData> mFavorCacheMap;

    public void saveLikeNews(IDPNativeData nativeData) {
        if (nativeData == null) {
            return;
        }
        // ConcurrentHashMap allows the listener and a reader on another thread to touch the map at
        // the same time.
        mLikeCacheMap.put(nativeData.getGroupId(), nativeData);
    }

    public void removeLikeNews(IDPNativeData nativeData) {
        if (nativeData == null) {
            return;
        }
        mLikeCacheMap.remove(nativeData.getGroupId());
    }

    public List<IDPNativeData> getLikeNews() {
        // An empty cache returns null, not an empty list, so callers must check for null.
        if (mLikeCacheMap.isEmpty()) {
            return null;
        }
        // The values are copied into a new list, so later saves or removes do not change a list
        // already returned.
        List<IDPNativeData> dataList = new ArrayList<>();
        for (IDPNativeData pData:mLikeCacheMap.values()) {
            dataList.add(pData);
        }
        return dataList;

    }

    public void saveFavorNews(IDPNativeData nativeData) {
        if (nativeData == null) {
            return;
        }
        mFavorCacheMap.put(nativeData.getGroupId(), nativeData);
    }

    public void removeFavorNews(IDPNativeData nativeData) {
        if (nativeData == null) {
            return;
        }
        mFavorCacheMap.remove(nativeData.getGroupId());
    }

    public List<IDPNativeData> getFavorNews() {
        // As with likes, no favorites gives null rather than an empty list.
        if (mFavorCacheMap.isEmpty()) {
            return null;
        }
        List<IDPNativeData> dataList = new ArrayList<>();
        for (IDPNativeData pData:mFavorCacheMap.values()) {
            dataList.add(pData);
        }
        return dataList;

    }

}
