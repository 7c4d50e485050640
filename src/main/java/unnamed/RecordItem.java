package unnamed;

import com.ui.SceneActor;

/**
 * One row of the cash-out records list (CashOutRecordPage): the paid amount, its icon and the
 * date it went through.
 */
public class RecordItem extends SceneActor {

    public RecordItem(CashOutManager.CashOutInfo info) {
        loadLayout("cashOut/提现记录item");
        // The paid dollars, then what they cost, in gold or cash.
        findActor("m_title").setTitle(TimeUtils.formatUsd(info.cashAmount));
        behavior.setSelectedPage("c1", info.rewardLabel);
        findActor("m_value").setTitle(TimeUtils.formatAmount(info.outValue, info.rewardType));
        ((com.ui.GLoader) findActor("m_icon")).onNameSet(info.iconPath);
        findActor("m_time").setTitle(TimeUtils.formatDate(info.okTime, "yyyy-MM-dd HH:mm"));
    }
}
