/*
 * Keeps the player's gold and cash in the GameData payload of a DataEntry and changes them on
 * request. init must run first, because every other method reads gameData and dataSaver. Each
 * change builds a ValueRange from the old value to the new one, with kind 1 for gold and 2 for
 * cash, matching the currency codes in changeCurrency. It then either fires an animated event
 * before storing the value or dispatches a plain changed event after storing it, calls
 * dataSaver.finish(true), and returns the range. Gold changes are also reported to saveProgress
 * with a reason and an id.
 */
package unnamed;

import com.ui.Amount;
import com.ui.LayoutUtils;
import com.renviro.GameData;
import com.bridaro.scratch.DataEntry;
import com.bridaro.scratch.GameEventType;

public class CurrencyManager extends GameModule {
    public DataEntry dataSaver;
    public GameData gameData;
    
    /**
     * Works like addCashChecked but subtracts the amount; unlike spendGold, it does not check the
     * balance first.
     */
    public ValueRange subtractCash(long amount, boolean ani) {
        ValueRange valueRange = new ValueRange(gameData.cash,
                gameData.cash.subtract(amount), 2);
        // With ani set, the animated event carries the range before cash is stored; without it,
        // OnCashChanged is sent only after the save, so each call sends exactly one notification.
        if (ani) {
            host.fireEvent(GameEventType.OnGameValueChangedAni, valueRange);
        }
        gameData.cash = valueRange.endValue;
        dataSaver.finish(true);
        if (!ani) {
            host.dispatchEvent(GameEventType.OnCashChanged);
        }
        return valueRange;
    }

    @Override
    void init() {
        // gameData is the payload of dataSaver, so changing it and then calling finish(true) acts
        // on that same entry.
        dataSaver = config.gameData;
        gameData = (GameData) dataSaver.getPayload();
    }

    /**
     * Currency 1 adds gold with the given reason and id; currency 2 adds cash and ignores type and
     * fromId; any other code changes nothing and returns null.
     */
    public ValueRange changeCurrency(int currency, long val, boolean animation, String type, long fromId) {
        if (currency == 1) {
            return addGoldWithReason(val, animation, type, fromId);
        } else if (currency == 2) {
            return addCashChecked(val, animation);
        }
        return null;
    }

    //判断货币是否足够
    public boolean hasCurrency(int currency, long val) {
        if (currency == 1) {
            return gameData.gold.isAtLeast(val);
        } else if (currency == 2) {
            return gameData.cash.isAtLeast(val);
        }
        return false;
    }

    public ValueRange addCash(long val) {
        return addCashChecked(val, false);
    }

    public boolean hasCash(long cash) {
        return gameData.cash.isAtLeast(cash);
    }

    /**
     * Increments testIndex and finishes the entry before adding gold, so each call reports
     * ChangeReason.TEST with a new id; for example, testIndex 4 becomes 5, and 5 is the id passed
     * on.
     */
    public ValueRange addGoldLogged(long val, boolean animation) {
        gameData.testIndex++;
        dataSaver.finish(true);
        return addGoldWithReason(val, animation, ChangeReason.TEST, gameData.testIndex);
    }

    public ValueRange addGoldLogged(long val) {
        gameData.testIndex++;
        dataSaver.finish(true);
        return addGoldWithReason(val, false, ChangeReason.TEST, gameData.testIndex);
    }

    public ValueRange addCashChecked(long delta, boolean play) {
        ValueRange valueRange = new ValueRange(gameData.cash, gameData.cash.add(delta), 2);
        if (play) {
            host.fireEvent(GameEventType.OnGameValueChangedAni, valueRange);
        }
        gameData.cash = valueRange.endValue;
        dataSaver.finish(true);
        if (!play) {
            host.dispatchEvent(GameEventType.OnCashChanged);
        }
        return valueRange;
    }

    public ValueRange spendGoldBy(Amount pf) {
        return spendGold(pf.toLong(), false);
    }

    /**
     * Subtracts the amount from cash without animation rather than assigning it.
     */
    public ValueRange setCashBy(Amount pf) {
        return subtractCash(pf.toLong(), false);
    }

    public boolean hasGold(long gold) {
        return gameData.gold.isAtLeast(gold);
    }

    /**
     * Example: with gold 100 and price 30, the range runs from 100 to 70, gold becomes 70,
     * costCount rises, and saveProgress gets SPEND_GOLD, the new costCount and -30. With gold 20,
     * the range is still returned but with valid set to false, and gold, costCount and events are
     * left untouched.
     */
    public ValueRange spendGold(long price, boolean ani) {
        ValueRange valueRange = new ValueRange(gameData.gold, gameData.gold.subtract(price), 1);
        if (gameData.gold.isAtLeast(price)) {
            if (ani) {
                host.fireEvent(GameEventType.OnGameValueChangedAni, valueRange);
            }
            gameData.gold = valueRange.endValue;
            // costCount counts successful spends and also serves as the id reported to
            // saveProgress.
            gameData.costCount++;
            dataSaver.finish(true);
            if (!ani) {
                host.dispatchEvent(GameEventType.OnGoldChanged);
            }
            host.host.gameHost.saveProgress(ChangeReason.SPEND_GOLD,
                    gameData.costCount, -price);
        } else {
            LayoutUtils.log("扣金币失败：", price);
            valueRange.valid = false;
        }
        return valueRange;
    }

    public ValueRange addGoldWithReason(long val, boolean runAnimation, String reason, long id) {
        ValueRange valueRange = new ValueRange(gameData.gold, gameData.gold.add(val), 1);
        if (runAnimation) {
            host.fireEvent(GameEventType.OnGameValueChangedAni, valueRange);
        }
        gameData.gold = valueRange.endValue;
        // dayGold accumulates every added amount alongside gold.
        gameData.dayGold = gameData.dayGold.add(val);
        dataSaver.finish(true);
        if (!runAnimation) {
            host.dispatchEvent(GameEventType.OnGoldChanged);
        }
        host.host.gameHost.saveProgress(reason, id, val);
        return valueRange;
    }
}
