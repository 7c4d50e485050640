/*
 * Manages cash-out orders stored in the DataEntry payload. requestCashOut creates an order and
 * passes its key to the game host, and completeCashOut later stamps it, deducts the payout and
 * saves. getCashOutRecords lists only completed orders. init must run first, because every method
 * reads cashOutData.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.ui.Amount;
import com.ui.LayoutUtils;
import com.renviro.CashOutConfig.CashOutItem;
import com.renviro.CashOutConfig.CouponsItem;
import com.renviro.CashOutData;
import com.renviro.CashOutData.Data;
import com.bridaro.scratch.GameEventType;
import com.bridaro.scratch.DataEntry;

import java.util.Iterator;

public class CashOutManager extends GameModule {
    private CashOutData cashOutData;
    public DataEntry wallet;

    /**
     * Flattened copy of one stored order, built by buildRecord for display.
     */
    public static class CashOutInfo {
        public long cashAmount;
        public String rewardLabel;
        public String iconPath;
        public long okTime;
        public long createTime;
        public int rewardType;
        public long outValue;
    }

    /**
     * Builds a record for every stored order and keeps those with okTime > 0, which
     * completeCashOut sets. The records are then sorted by createTime, oldest first.
     */
    public Array<CashOutInfo> getCashOutRecords() {
        Array<CashOutInfo> result = new Array();
        Iterator it = this.cashOutData.outMap.iterator();
        while (it.hasNext()) {
            CashOutInfo record = buildRecord((String) ((ObjectMap.Entry) it.next()).key);
            if (record.okTime > 0) {
                result.add(record);
            }
        }
        result.sort((info1, info2) -> {
            return (int) (info1.createTime - info2.createTime);
        });
        return result;
    }

    /**
     * Binds the wallet entry and casts its payload. All other methods depend on the cashOutData
     * set here.
     */
    @Override
    void init() {
        this.wallet = config.cashOutData;
        this.cashOutData = (CashOutData) this.wallet.getPayload();
    }

    public Data getData(String orderKey) {
        return this.cashOutData.outMap.get(orderKey);
    }

    /**
     * Collects the distinct cash values of the cashOut and coupons tables and picks one at random.
     * It uses integer division by 10000, so a value of 25000 is shown as "$2".
     */
    public String getRandomCashText() {
        Array<Long> cashVal = new Array();
        Iterator it = gameConfig.cashOutConfig.cashOut.iterator();
        while (it.hasNext()) {
            IntMap.Entry<CashOutItem> it2 = (IntMap.Entry) it.next();
            if (!cashVal.contains(it2.value.cash, false)) {
                cashVal.add(Long.valueOf(it2.value.cash));
            }
        }
        it = gameConfig.cashOutConfig.coupons.iterator();
        while (it.hasNext()) {
            IntMap.Entry<CouponsItem> it3 = (IntMap.Entry) it.next();
            if (!cashVal.contains(it3.value.cash, false)) {
                cashVal.add(Long.valueOf(it3.value.cash));
            }
        }
        return "$" + cashVal.random().longValue() / 10000;
    }

    /**
     * Sends the withdraw event, creates or reuses the order, then hands the order key and the user
     * id to the game host.
     */
    public void requestCashOut(int type, int id) {
        host.host.flowController.sendWithdrawEvent(type);
        Data data = createCashOutData(type, id);
        String userId = host.gameData.userInfo.id;
        host.host.gameHost.setText(type, data.orderKey, userId);
    }

    /**
     * Keys the order as type_id_seconds, so type 1, id 3 at second t gives "1_3_t". A second call
     * with the same type and id in the same second returns the stored order instead of a new one.
     */
    public Data createCashOutData(int type, int id) {
        long now = TimeUtils.nowSeconds();
        String orderKey = type + "_" + id + "_" + now;
        Data data = getData(orderKey);
        if (data == null) {
            data = new Data();
            data.orderKey = orderKey;
            data.id = id;
            data.type = type;
            data.createTime = now;
            // Type 1 takes every value from the cashOut table. Any other type takes them from the
            // coupons table and always uses reward type 1.
            if (type == 1) {
                CashOutItem ci = gameConfig.cashOutConfig.cashOut.get(id);
                data.rewardType = ci.rewardType;
                data.icon = ci.icon;
                data.cash = new Amount(Long.valueOf(ci.cash));
                data.outVal = new Amount(Long.valueOf(ci.value));
            } else {
                CouponsItem ci2 = gameConfig.cashOutConfig.coupons.get(id);
                data.rewardType = 1;
                data.cash = new Amount(Long.valueOf(ci2.cash));
                data.outVal = new Amount(Long.valueOf(ci2.value));
                data.icon = ci2.icon;
            }
            this.cashOutData.outMap.put(orderKey, data);
        }
        return data;
    }

    /**
     * An unknown key is logged and nothing is paid. Setting okTime marks the order as completed
     * for getCashOutRecords. Reward type 2 is taken from the cash and any other from the gold,
     * and the result is saved.
     */
    public void completeCashOut(String orderKey, String centerText) {
        Data data = getData(orderKey);
        if (data == null) {
            LayoutUtils.log("CashOut data:", new Object[]{data});
            return;
        }
        data.okTime = TimeUtils.nowSeconds();
        data.centerText = centerText;
        if (data.rewardType == 2) {
            host.currencyModule.setCashBy(data.outVal);
        } else {
            host.currencyModule.spendGoldBy(data.outVal);
        }
        host.host.flowController.sendWithdrawSuccessEvent(data.type, data.id);
        host.dispatchEvent(GameEventType.OnCashOutOk, Integer.valueOf(data.type));
        this.wallet.finish(true);
    }

    /**
     * The key must exist in outMap, because the order's fields are read without a null check.
     * Reward type 1 is labelled "gold" and every other type "cash". The icon file name gets the
     * "cashOut/img/" prefix.
     */
    public CashOutInfo buildRecord(String orderKey) {
        CashOutInfo info = new CashOutInfo();
        Data data = getData(orderKey);
        orderKey = data.orderKey;
        info.createTime = data.createTime;
        info.okTime = data.okTime;
        info.outValue = data.outVal.toLong();
        info.cashAmount = data.cash.toLong();
        info.rewardType = data.rewardType;
        info.rewardLabel = info.rewardType == 1 ? "gold" : "cash";
        info.iconPath = "cashOut/img/" + data.icon;
        return info;
    }
}
