/*
 * Builds a test menu screen of debug buttons that change the game's gold, cash and slot-machine
 * state directly through the GameController modules. The buttons are created only when the host
 * reports a true "testmode" setting. Otherwise the screen shows just its close button. Each button
 * is made from a shared template by addButton and appended to the scroll list found in initViews.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.ScrollList;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

public class SlotTestMenu extends FadingScreen {

    private ScrollList itemList;
    private GameController gameState;

    public SlotTestMenu() {
        loadLayout("slot_machine/测试界面");
        // Scales the screen to match the context's current scale factors.
        this.setScale(context.getScaleX(), context.getScaleY());
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) this.findActor("closeBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> close());
    }

    @Override
    protected void initViews() {
        itemList = (ScrollList) this.findActor("itemList");
        gameState = ((ScratchGame) context).gameController;

        boolean testmode = gameState.host.gameHost.getBoolean("testmode", false);
        // Without test mode, the item list stays empty.
        if (!testmode) return;


        {
            long[] awards = {1000L, 10000L, 100000L, 1000000L};
            // The loop count is fixed to the array length of 4.
            for (int i = 0; i < 4; i++) {
                final long award = awards[i];
                addButton("+gold:" + award, () -> {
                    gameState.currencyModule.addGoldLogged(award);
                });
            }
            addButton("ClearGold", () -> {
                // Clears gold by adding its negative through the logged path, then also zeroes the
                // day's gold total.
                gameState.currencyModule.addGoldLogged(gameState.getGold() * -1);
                gameState.sessionModule.setDayGold(0);
            });
        }
        {
            float[] awards = {.05f, .5f, 10f, 50f, 100f,
                    1000f, 10000f};
            for (int i = 0; i < 7; i++) {
                final float award = awards[i];
                addButton("+cash:" + award, () -> {
                    // Each amount is scaled by 10000 and cast to long, so 0.05 adds 500 and 10
                    // adds 100000.
                    gameState.currencyModule.addCash((long) (award * 10000L));
                });
            }

            addButton("ClearCash", () -> {
                // Adds the negative of the current cash, which brings the balance to zero.
                gameState.currencyModule.addCash(gameState.getCash() * -1);
            });
        }
        {
            SlotMachine slot = gameState.slotModule;

            addButton("ClearTodaySpin", () -> slot.setTodaySpinTotal(0));
            addButton("AddTodaySpin+1", () -> slot.setTodaySpinTotal(slot.getTodaySpinTotal() + 1));
            addButton("AddSlotSpin+1", () -> slot.addSpins(1));
            addButton("AddSlotSpin-1", () -> slot.addSpins(-1));

            addButton("SlotSpine-x30", () -> slot.setForcedResult(0));
            addButton("SlotSpine-x20", () -> slot.setForcedResult(1));
            addButton("SlotSpine-x15", () -> slot.setForcedResult(2));
            addButton("SlotSpine-x10", () -> slot.setForcedResult(3));
            addButton("SlotSpine-x7", () -> slot.setForcedResult(4));
            addButton("SlotSpine-x5", () -> slot.setForcedResult(5));
            addButton("SlotSpine-x4", () -> slot.setForcedResult(6));
            // These buttons pass several indices at once, unlike the single-index buttons above.
            addButton("SlotSpine-x3", () -> slot.setForcedResult(7, 8, 9));
            addButton("SlotSpine-x2", () -> slot.setForcedResult(10, 11, 12));
            addButton("SlotSpine-$5", () -> slot.setForcedResult(13));
            addButton("SlotSpine-$0.5", () -> slot.setForcedResult(14));
            addButton("SlotSpine-$0.02", () -> slot.setForcedResult(15));
            addButton("SlotSpine-WinRandom", () -> slot.setForcedResult(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));

            addButton("SlotCoolDownDialog", () -> context.getCurrentScene().openWindow(SlotCountdownPage.class));
            addButton("SlotNoLimit", slot::close);
            addButton("ReduceSpinCDTime-600", () -> slot.reduceCooldown(600L));
            addButton("StartSpin", () -> {
                if (slot.canPlay()) {
                    slot.spin(slot.getBetIndex());
                }
            });
            addButton("ClearRoundSpinCount", () -> slot.setRoundSpinCount(0));
            addButton("AddRoundSpin+1", () -> slot.setRoundSpinCount(slot.getRoundSpinCount() + 1));


        }
    }

    private ButtonWidget addButton(String name, Runnable r) {
        // Each call creates a new instance of the button template. itemList must already be
        // assigned, so this is only called from initViews after the lookup.
        ButtonWidget btn = (ButtonWidget) context.sceneManager.createByUrl("slot_machine/btns/测试项按钮");
        btn.addRemoveListener((com.ui.ButtonWidget.ChangeListener) w -> r.run());
        btn.setTitle(name);
        itemList.addItem(btn);
        return btn;
    }
}
