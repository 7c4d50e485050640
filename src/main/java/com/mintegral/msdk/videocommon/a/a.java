/*
 * Wraps the field c in one lazily created singleton; c is built from a context when the instance
 * is made, and every read and write goes through c's methods. Most write methods check their
 * strings with TextUtils.isEmpty and skip when c is null, while the read methods filter the
 * returned CampaignEx lists by ready state and by age. Age is now minus the campaign timestamp in
 * milliseconds, compared with the campaign's own limit in seconds times 1000 when that is
 * positive, otherwise with a limit from a settings or strategy object. Many methods catch
 * exceptions and return null, zero or nothing.
 */
package com.mintegral.msdk.videocommon.a;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.base.db.f;
import com.mintegral.msdk.base.db.i;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.base.utils.g;
import com.mintegral.msdk.c.a_2;
import com.mintegral.msdk.c.b_2;
import com.mintegral.msdk.videocommon.d.b;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 奖励广告缓存
 */
public class a {
    /**
     * Left null when the context is null or construction throws; several methods check it and then
     * do nothing.
     */
    private f c;
    /**
     * volatile so a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile a instance;
    private static final String TAG = "com.mintegral.msdk.videocommon.a.a";


    private a() {
        try {
            // A null context is logged and leaves c null instead of throwing.
            Context context = com.mintegral.msdk.base.controller.a.d().h();
            if (context != null) {
                this.c = f.a(i.a(context));
            } else {
                g.d(TAG, "RewardCampaignCache get Context is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The outer check skips the lock after creation; the inner one stops two racing threads from
     * both constructing.
     */
    public static a a() {
        if (null == instance) {
            synchronized (a.class) {
                if (null == instance) {
                    instance = new a();
                }
            }
        }

        return instance;
    }

    public final void b(String unitId, String requestId) {

        // Only unitId must be non-empty; requestId is passed as given.
        if (this.c != null && !TextUtils.isEmpty(unitId)) {
            this.c.f(unitId, requestId);
        }

    }

    public final void c(String placement, String unitId) {
        if (this.c != null && !TextUtils.isEmpty(placement)) {
            this.c.g(placement, unitId);
        }
    }

    /**
     * 取出未过期（按plctb或策略中的缓存时间）且准备就绪的广告
     */
    public final List<CampaignEx> d(String placement, int limit, boolean translateCache) {
        List<CampaignEx> campaignsList = null;
        try {
            a_2 strategy = b_2.a().b(com.mintegral.msdk.base.controller.a.d().j());
            // Strategy for the id from j(), else the default strategy; G() is scaled by 1000 to
            // milliseconds, so 3600 gives 3,600,000.
            long v = (strategy != null ? strategy.G() : b_2.a().b().G()) * 1000L;
            if (!TextUtils.isEmpty(placement)) {
                List<CampaignEx> campaigns = this.c.a(placement, 0, 0, limit, translateCache);
                long currentTime = System.currentTimeMillis();
                if (campaigns != null) {
                    campaignsList = new ArrayList<CampaignEx>();
                    for (CampaignEx campaign : campaigns) {
                        if (campaign != null) {
                            // Only ready state 0 passes; unlike a(placement, limit,
                            // translateCache), load-timeout campaigns are not accepted here.
                            if (campaign.getReadyState() == 0) {
                                long plctb = campaign.getPlctb() * 1000L;
                                long cTime = currentTime - campaign.getTimestamp();
                                // A positive plctb replaces the strategy limit: with plctb 60 a
                                // campaign stored 70 s ago is dropped even when v is larger. Ages
                                // equal to the limit are kept.
                                if (((plctb <= 0) && (v >= cTime))
                                        || (plctb > 0) && ((plctb >= cTime))) {
                                    campaignsList.add(campaign);
                                }
                            }
                        }
                    }
                }
            }
            // Null for an empty placement or a null query result; an exception mid-loop returns
            // the campaigns added so far.
            return campaignsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaignsList;
    }


    /**
     * 广告是否已超过plct或配置的缓存时间
     */
    private boolean b(CampaignEx campaign) {
        // Returns true when expired; the fallback limit is read from settings and stays 0 when
        // there are none.
        try {
            com.mintegral.msdk.videocommon.d.a setting = b.a()
                    .b();
            long rvct = 0;

            if (setting != null) {
                rvct = setting.c();

            }
            long currentTime = System.currentTimeMillis();
            // A null campaign or any exception counts as expired.
            if (campaign != null) {
                long plct = campaign.getPlct() * 1000L;
                long cTime = currentTime - campaign.getTimestamp();

                // With plct 0 and no settings, only a campaign whose age is 0 ms or less counts as
                // unexpired.
                if (((plct > 0) && (plct >= cTime)) || ((plct <= 0) && (rvct >= cTime))) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 直接查询，不作任何时间判断
     */
    public final List<CampaignEx> c(String placement, int limit, boolean translateCache) {

        try {
            if (!TextUtils.isEmpty(placement)) {
                // Raw result of c with no state or age filter; null for an empty placement or on
                // exception, which is logged.
                return this.c.a(placement, 0, 0, limit, translateCache);
            }
        } catch (Exception e) {
            g.d(TAG, e.getLocalizedMessage());
        }

        return null;
    }



    /**
     * 查询广告，去掉空项
     */
    public final List<CampaignEx> a(String placement, int limit) {
        List<CampaignEx> ret = null;
        try {
            if (!TextUtils.isEmpty(placement)) {
                // Uses the four-argument query without translateCache and drops only null entries.
                List<CampaignEx> campaigns = this.c.a(placement, 0, 0, limit);
                if (campaigns != null) {
                    ret = new ArrayList<CampaignEx>();
                    for (CampaignEx campaign : campaigns) {
                        if (campaign != null) {
                            ret.add(campaign);
                        }
                    }
                }
            }
            // Null means no query ran or c returned null; an empty list means every result was
            // null.
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 统计准备就绪的广告的数目
     */
    public final int b(String placement, int limit, boolean translateCache) {
        // Counts ready state 0 only, with no age filter; 0 for an empty placement, a null result
        // or an exception.
        try {
            if (!TextUtils.isEmpty(placement)) {
                List<CampaignEx> ret = new ArrayList<CampaignEx>();
                List<CampaignEx> campaigns = this.c.a(placement, 0, 0, limit, translateCache);
                if (campaigns != null) {
                    for (CampaignEx campaign : campaigns) {
                        if (campaign != null) {
                            if (campaign.getReadyState() == 0) {
                                ret.add(campaign);
                            }
                        }
                    }
                    return ret.size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 根据unitId查询就绪或加载超时且未过期的广告
     */
    public final List<CampaignEx> a(String placement, String unitId) {
        // Needs c plus a non-empty placement and unitId; null otherwise or when the lookup finds
        // nothing.
        if (this.c != null && !TextUtils.isEmpty(placement) && !TextUtils.isEmpty(unitId)) {
            List<CampaignEx> campaigns = this.c.e(placement, unitId);
            if (campaigns != null && campaigns.size() > 0) {
                List<CampaignEx> items = new ArrayList<CampaignEx>();
                Iterator iterator = campaigns.iterator();
                while (true) {
                    CampaignEx campaign;
                    do {
                        if (!iterator.hasNext()) {
                            // The loop leaves only here, once the iterator runs out.
                            return items;
                        }
                        campaign = (CampaignEx) iterator.next();
                    } while (campaign.getReadyState() != 0 && campaign.getLoadTimeoutState() != 1);
                    if (!b(campaign)) {
                        items.add(campaign);
                    }
                }
            }
        }
        return null;
    }


    /**
     * 按策略处理缓存中的广告，策略值为0时不处理
     */
    public final synchronized void b(String placement, int limit) {
        try {
            boolean isKeepCache = false;
            a_2 strategy = b_2.a().b(com.mintegral.msdk.base.controller.a.d().j());
            // av() from the strategy or the default; 2 sets isKeepCache, any other nonzero value
            // runs with it false.
            int retrieveNum = (strategy == null ? b_2.a().b() : strategy).av();
            if (retrieveNum == 0) {
                return;
            }
            if (retrieveNum == 2) {
                isKeepCache = true;
            }
            // Fetched first with the same arguments as the c.a call below, so each campaign is
            // reported before that call runs.
            List<CampaignEx> campaignExes = this.c.b(placement, limit, isKeepCache);
            if (campaignExes != null && campaignExes.size() > 0) {
                for (CampaignEx cm : campaignExes) {
                    String rid = cm.getRequestIdNotice();
                    String campaignId = cm.getId();
                    // Joins unit id, campaign id, notice request id and template url with
                    // underscores; a null part appears as the text null.
                    String trackURL = cm.getCampaignUnitId() + "_" + campaignId + "_" + rid + "_" + cm.getMof_template_url();
                    com.mintegral.msdk.videocommon.a_2.b(trackURL);
                }
            }

            this.c.a(placement, limit, isKeepCache);

        } catch (Exception ex) {
            g.d(TAG, ex.getMessage());
        }
    }

    /**
     * 存储广告
     */
    public final void a(String placement, List<CampaignEx> campaigns, String type, int limit) {
        // Needs a non-empty placement, a non-empty list and a non-empty type; a null c skips the
        // write.
        if (((!TextUtils.isEmpty(placement)) && (campaigns != null) && (campaigns.size() > 0)) && ((!TextUtils.isEmpty(type)))) {
            if (this.c != null) {
                this.c.a(placement, campaigns, type, limit);
            }
        }

    }

    /**
     * 存储广告
     */
    public final void a(String placement, List<CampaignEx> campaigns) {
        // Same checks as the four-argument store, minus type.
        if ((!TextUtils.isEmpty(placement)) && (campaigns != null) && (campaigns.size() > 0)) {
            if (this.c != null) {
                this.c.b(placement, campaigns);
            }
        }
    }

    /**
     * 获取准备就绪或加载超时且未过期的广告
     */
    public final List<CampaignEx> a(String placement, int limit, boolean translateCache) {

        List<CampaignEx> campaignsList = null;
        try {
            long plctTime = 0;
            com.mintegral.msdk.videocommon.d.a setting = b.a()
                    .b();
            if (setting != null) {
                // The fallback limit stays 0 without settings, so a campaign without a positive
                // plct then passes only at an age of 0 ms or less.
                plctTime = setting.c();
            }

            if (!TextUtils.isEmpty(placement)) {
                List<CampaignEx> campaigns = this.c.a(placement, 0, 0, limit, translateCache);
                long currentTime = System.currentTimeMillis();
                if (campaigns != null) {
                    campaignsList = new ArrayList<CampaignEx>();
                    for (CampaignEx campaign : campaigns) {
                        if (campaign != null) {
                            // Accepts ready campaigns (state 0) and load-timed-out ones (timeout
                            // state 1); any other combination is skipped before the age check.
                            if ((campaign.getReadyState() == 0 || campaign.getLoadTimeoutState() == 1)) {
                                long plct = campaign.getPlct() * 1000L;
                                long cTime = currentTime - campaign.getTimestamp();
                                // A positive plct wins: with plct 30, a campaign stored 20 s ago
                                // is kept and one stored 40 s ago is dropped.
                                if (((plct > 0) && (plct >= cTime))
                                        || (plct <= 0) && ((plctTime >= cTime))) {
                                    campaignsList.add(campaign);
                                }
                            }
                        }
                    }
                }
            }
            return campaignsList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return campaignsList;
    }

    public final void a(final CampaignEx campaign, final String rid) {
        try {
            if (campaign != null && !TextUtils.isEmpty(rid)) {
                // rid must be non-empty; the campaign id, rid, bid flag and the campaign's own
                // request id are passed to c, and exceptions are only printed.
                this.c.a(campaign.getId(), rid, campaign.isBidCampaign(), campaign.getRequestId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void a(final CampaignEx campaign) {
        try {
            if (campaign != null && !TextUtils.isEmpty(campaign.getId())) {
                // Skipped when the campaign or its id is empty; the campaign's request id goes
                // along with the id.
                this.c.b(campaign.getId(), campaign.getRequestId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 存储广告列表
     */
    public final void a(String placement, String type, List<CampaignEx> campaigns) {
        try {

            // Only type and list are checked; placement is passed as given and the trailing
            // argument is fixed at 0.
            if (((!TextUtils.isEmpty(type)) && (campaigns != null) && (campaigns.size() > 0))) {
                this.c.a(campaigns, placement, type, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized like b(String, int); an exception is both printed and logged.
     */
    public final synchronized void a(long timestamp, String adType) {
        try {
            this.c.a(timestamp, adType);
        } catch (Exception e) {
            e.printStackTrace();
            g.d(TAG, e.getMessage());
        }

    }


}
