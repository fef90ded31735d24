/*
 * Builds the load order of bid ad sources for a client-side bidding request and records loaded ads
 * and failures in the shared BiddingCache. The constructor copies type-100 layers into
 * priorityAds. getSortedAds flattens the layers named in m, then orders them along one of three
 * paths chosen by g() and i(). loadAd stamps startTime, registers the request with the cache and
 * calls w(). Per-layer loads pass through a(int, boolean), which caps how many layers are
 * requested, and each loaded ad or failure is stored in the cache with that startTime.
 */
package ad.mediation.bidding.request;

import android.content.Context;
import android.os.Message;
import android.os.SystemClock;

import ad.mediation.config.AdLoadCallback;
import ad.mediation.config.BidAdItem;

import com.bytedance.msdk.adapter.util.Logger;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.TTBaseAd;
import com.bytedance.msdk.core.corelogic.TTAdHeaderBidingRequestCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 客户端竞价 请求
 *
 */
public class ClientBiddingRequest extends TTAdHeaderBidingRequestCore {

    /**
     * @param context 上下文
     * @param slotID  广告位ID
     */
    protected ClientBiddingRequest(Context context, String slotID) {
        super(context, slotID);

        if (d != null) {

            Map<Integer, List<BidAdItem>> layerSortMap = d.getLayerSortMap();
            if (layerSortMap != null) {
                //设置 优先级
                for (Map.Entry<Integer, List<BidAdItem>> entry : layerSortMap.entrySet()) {
                    List<BidAdItem> bidAdItems = entry.getValue();
                    // A layer is copied into priorityAds only when its first item has bidding type
                    // 100; the rest of the layer is not checked, so a mixed layer is taken whole
                    // or not at all, and null or empty layers are ignored.
                    if (bidAdItems != null && bidAdItems.size() > 0) {
                        if (bidAdItems.get(0).getBiddingType() == 100) {
                            priorityAds.put(entry.getKey(), entry.getValue());
                        }
                    }
                }
            }
        }

    }

    /**
     * Returns a new list, so callers may reorder it. Example with g() and i() both false: items
     * with loadSort/showSort (2,1), (1,3), (1,2) come back as (1,2), (1,3), (2,1).
     */
    public List<BidAdItem> getSortedAds() {
        List<BidAdItem> sortedAds = new ArrayList<>();
        if (m != null && m.size() > 0) {
            for (int i = 0; i < m.size(); i++) {
                int ab_id = m.get(i);
                // An ab_id with no entry in e_3 is skipped; an ab_id listed twice in m adds its
                // items twice.
                if (e_3.get(ab_id) != null) {
                    sortedAds.addAll(e_3.get(ab_id));
                }
            }
        }

        //移除null节点
        Iterator<BidAdItem> iterator = sortedAds.iterator();
        while (iterator.hasNext()) {
            BidAdItem bidAdItem = iterator.next();
            if (bidAdItem == null) {
                iterator.remove();
            }
        }
        // g() false and i() true lifts pinned items and may prepend priority layers; g() and i()
        // both false sorts by load order only; g() true takes the cpm path below.
        if (!g()) {
            if (i()) {
                List<BidAdItem> bannerSortList = new ArrayList<>();

                Iterator<BidAdItem> iterator1 = sortedAds.iterator();
                while (iterator1.hasNext()) {
                    BidAdItem bidAdItem = iterator1.next();
                    if (bidAdItem.isPinned()) {//置顶的广告源
                        iterator1.remove();
                        bannerSortList.add(bidAdItem);
                    }
                }

                Collections.sort(sortedAds, loadSortComparator);//广告源排序

                // Pinned items are placed before the sorted ones, so they come first in this list.
                sortedAds.addAll(0, bannerSortList);//添加置顶广告源

                //首个为优先级广告源或没有优先级广告源时,直接返回
                if (sortedAds.size() > 0 && sortedAds.get(0).getBiddingType() == 100
                        || priorityAds.size() <= 0) {
                    return sortedAds;
                }

                List<BidAdItem> sortList = new ArrayList<>();
                for (Map.Entry<Integer, List<BidAdItem>> entry : priorityAds.entrySet()) {
                    sortList.addAll(entry.getValue());
                }

                //排序
                Collections.sort(sortList, loadSortComparator);
                sortList.addAll(sortedAds);
                return sortList;
            }

            Collections.sort(sortedAds, loadSortComparator);
            return sortedAds;
        }

        //预请求开启时,将 biddingType 为1的广告源替换为其副本
        for (int i = 0; i < sortedAds.size(); i++) {
            BidAdItem bidAdItem = sortedAds.get(i);
            if (bidAdItem.getBiddingType() == 1) {
                // The copy carries only the fields set here, and it replaces the original in the
                // list, so the cpm overwrite below changes the copy and not the item still held in
                // e_3.
                BidAdItem tempBidAdItem = new BidAdItem();

                tempBidAdItem.setAdNetworkSlotId(bidAdItem.getAdNetworkSlotId());
                tempBidAdItem.setBiddingType(bidAdItem.getBiddingType());

                tempBidAdItem.setAdNetworkName(bidAdItem.getAdNetworkName());
                tempBidAdItem.setAdType(bidAdItem.getAdType());
                tempBidAdItem.setExtra(bidAdItem.getExtra());

                tempBidAdItem.setLoadSort(bidAdItem.getLoadSort());

                tempBidAdItem.setShowSort(bidAdItem.getShowSort());
                tempBidAdItem.setOriginType(bidAdItem.getOriginType());
                // setCpm takes text here, so the numeric cpm is joined with an empty string.
                tempBidAdItem.setCpm(bidAdItem.getCpm() + "");
                tempBidAdItem.setAdapterClassName(bidAdItem.getAdapterClassName());

                tempBidAdItem.setExchangeRate(bidAdItem.getExchangeRate());
                tempBidAdItem.setTimeout(bidAdItem.getTimeout());

                tempBidAdItem.setParams(bidAdItem.getParams());

                sortedAds.set(i, tempBidAdItem);
            }
        }


        //优先级广告源单独排序,其余按cpm排序
        List<BidAdItem> bannerSortList = new ArrayList<>();
        Iterator<BidAdItem> iterator2 = sortedAds.iterator();
        while (iterator2.hasNext()) {
            BidAdItem tempBidAdItem = iterator2.next();
            // Type-100 items leave the cpm ordering and go to the front in load order; a type-1
            // item takes the cpm of the ad cached under f for its slot ID, when one exists, before
            // the cpm sort.
            if (tempBidAdItem.getBiddingType() == 100) {
                bannerSortList.add(tempBidAdItem);
                iterator2.remove();
            }
            if (tempBidAdItem.getBiddingType() == 1) {
                BiddingAdEntry entry = BiddingCache.getInstance().getEntry(f, tempBidAdItem.getAdNetworkSlotId());
                if (entry != null) {
                    tempBidAdItem.setCpm(entry.ad.getCpm() + "");
                }
            }
        }

        //置顶广告源排序
        Collections.sort(bannerSortList, loadSortComparator);

        //广告源cpm排序
        Collections.sort(sortedAds, cpmComparator);
        // Example: type-100 items with loadSort 2 and 1 plus others with cpm 3.5 and 8.0 return as
        // loadSort 1, loadSort 2, cpm 8.0, cpm 3.5.
        bannerSortList.addAll(sortedAds);

        return bannerSortList;
    }

    /**
     * Acts only on arg1 10001 with what 1 while g() is true; in every other case the message goes
     * straight to the parent handler.
     */
    @Override
    protected void a(Message msg) {
        if (msg.arg1 == 10001) {
            switch (msg.what) {
                case 1://预请求
                    if (g()) {
                        TTBaseAd lowestCpmAd = null;

                        List<BiddingAdEntry> biddingAds = BiddingCache.getInstance().getEntries(this.f);
                        if (biddingAds != null && biddingAds.size() > 0) {
                            for (BiddingAdEntry biddingAd : biddingAds) {
                                if (biddingAd.ad.isBidingAd()) {//只处理竞价模式的广告
                                    List<TTBaseAd> ttBaseAdList = new ArrayList<>();
                                    ttBaseAdList.add(biddingAd.ad);
                                    // Each bidding-mode cached ad is passed, wrapped in a one-item
                                    // list, to a(List, ...) with itself as the second argument.
                                    a(ttBaseAdList, biddingAd.ad);

                                    // Strict greater-than keeps the first ad seen when two share
                                    // the lowest cpm.
                                    if (lowestCpmAd == null || lowestCpmAd.getCpm() > biddingAd.ad.getCpm()) {
                                        lowestCpmAd = biddingAd.ad;
                                    }
                                }
                            }
                        }

                        //以cpm最低的广告做过滤
                        if (lowestCpmAd != null) {
                            //i 与 lowestCpmAd 的cpm 都为0时,不进行过滤
                            if (i == 0 && lowestCpmAd.getCpm() == 0) {
                                // This return also skips super.a(msg), so the parent handler never
                                // receives this message.
                                return;
                            }
                            // Only the cheapest ad is passed on: cached cpm values 5, 2 and 9
                            // select the ad with 2.
                            a(lowestCpmAd);
                            Logger.d("TTMediationSDK", "--==-- 预请求 执行了client bidding过滤,lowestCpmAd: " +
                                    lowestCpmAd.getAdNetWorkName() + ", loadSort: " + lowestCpmAd.getLoadSort() +
                                    ", showSort: " + lowestCpmAd.getShowSort() + ", cpm: " + lowestCpmAd.getCpm());
                        }
                    }
                    break;
                default:
                    break;
            }
        }


        super.a(msg);
    }

    /**
     * Filled once in the constructor and read by getSortedAds only on the path where g() is false
     * and i() is true.
     */
    private final Map<Integer, List<BidAdItem>> priorityAds = new HashMap<>();//优先级广告源排序列表
    private final Comparator<BidAdItem> loadSortComparator = new LoadSortComparator();
    private final Comparator<BidAdItem> cpmComparator = new CpmComparator();
    /**
     * Set by loadAd and stamped on every cache entry and failure; a callback arriving before
     * loadAd records 0.
     */
    private long startTime;
    /**
     * Only ever incremented in this class, so the layer cap applies across all loads made by this
     * object.
     */
    private int loadCount = 0;


    @Override
    public void onAdFailed(AdError adError, AdLoadCallback adLoadCallback) {
        super.onAdFailed(adError, adLoadCallback);

        // adLoadCallback must be non-null, since its slot ID keys the failure together with
        // startTime.
        BiddingCache.getInstance().addFailure(f, adLoadCallback.getAdNetworkSlotId(), startTime, adError);
    }

    public void loadAd(AdSlot adSlot) {
        // startTime is set before startRequest and w(), so the request and every entry and failure
        // it produces share one timestamp.
        startTime = SystemClock.elapsedRealtime();

        BiddingCache.getInstance().startRequest(this.f, startTime);

        h_3 = adSlot;

        B = null;
        w();
    }

    @Override
    public void a(List<TTBaseAd> ads, AdLoadCallback adLoadCallback) {
        //将广告加入缓存
        for (TTBaseAd ad : ads) {
            // Null ads are dropped; each remaining ad becomes one entry holding the request start
            // and its own finish time, and an empty list adds nothing.
            if (ad != null) {
                BiddingAdEntry biddingAdEntry =
                        new BiddingAdEntry(ad, adLoadCallback, startTime, SystemClock.elapsedRealtime());
                BiddingCache.getInstance().addEntry(this.f, biddingAdEntry);
            }
        }
    }

    @Override
    protected void a(int index, boolean needBidding) {

        //对请求差次做限制
        int maxBiddingLayer = BiddingCache.getInstance().getPreLoadSortControl(f);
        // Example: a cache control value of 3 with g() and i() both true gives a cap of 6; the
        // check runs before the increment, so exactly six calls reach super.
        if (g()) {
            maxBiddingLayer += 1;
        }
        if (i()) {
            maxBiddingLayer += 2;
        }

        if (loadCount >= maxBiddingLayer) {
            Logger.d("TTMediationSDK", "--==--loadAdByLoadSort(" + loadCount + ")请求层数超过pre_load_sort_control(" + maxBiddingLayer + ")");
            return;
        }

        // A null m, an out-of-range index or a skipped layer returns without counting, so only
        // layers actually handed to super use up the cap.
        if (m != null) {
            if (index >= m.size()) {
                return;
            }
            int ab_id = m.get(index);

            //跳过不需请求的层
            if (LoadControl.shouldSkip(ab_id)) {
                return;
            }

            loadCount++;

            super.a(index, needBidding);
        }

    }

    @Override
    protected boolean h() {
        return true;
    }

    @Override
    protected void t() {
        //不做处理
    }

    @Override
    protected void u() {
        //不做处理
    }

    @Override
    protected void a(AdError error) {
        //不做处理
    }
}
