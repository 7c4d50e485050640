/*
 * Builds a cash-out screen from a loaded layout: one button per configured cash reward and per
 * coupon, a row of 25 avatar buttons, and two text rows that fall down the bottom bar showing
 * random user ids and amounts. Tapping a reward requests the cash-out when the player holds enough
 * of the needed currency; otherwise it shows a dialog naming the amount. initViews fills
 * everything that onFrame later moves. refreshNameRow takes each shown id out of a shared pool and
 * returns the row's previous id, so an id on screen is absent from the pool.
 */
package unnamed;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;
import com.ui.ButtonWidget;
import com.ui.TextLabel;
import com.ui.SceneActor;
import com.ui.ScrollList;
import com.renviro.CashOutConfig;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ResultCode;

public class CashOutScreen extends com.ui.FadingScreen {
    private final com.bridaro.scratch.ScratchGame game = (com.bridaro.scratch.ScratchGame) context;


    private ScrollList cashList;
    private ScrollList couponsList;

    /**
     * Pool of broadcast user ids not currently shown. The two ids on screen are held in
     * lastLeftName and lastRightName instead.
     */
    Array<String> nameList = new Array<>();
    private TextLabel firstText;
    private TextLabel secondText;
    private SceneActor liveImgBox;
    private MainHomeScreen screenController;

    private String lastLeftName;
    private String lastRightName;
    /**
     * Fall speed in layout units per second. At 50, a 60 fps frame (delta about 0.0167) moves a
     * row about 0.83 units.
     */
    private float scrollSpeed = 50;

    /**
     * Both separators are fetched once, when the screen is constructed, and padded with spaces.
     * refreshNameRow picks one at random for each line.
     */
    private String separatorA = " " + game.gameController.getLocalizedText("cash_out_1_key") + " ";
    private String separatorB = " " + game.gameController.getLocalizedText("cash_out_2_key") + " ";

    public CashOutScreen() {
        context.loadGroupIfNeeded("res/cashOut.fui");
        loadLayout("cashOut/提现界面");
        setScale(context.getScaleX(), context.getScaleY());
    }

    @Override
    public void onRemoved() {
        game.gameController.notifyObject(this);
        super.onRemoved();
    }

    @Override
    public void onTick() {
        super.onTick();
        // Keeps the home screen's leaderboard background updating on every tick while this screen
        // is shown.
        this.screenController.updateLeaderboardBg();
    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) this.findActor(new String[]{"m_topGroup", "m_backBtn"}))
                .addRemoveListener((com.ui.ButtonWidget.ChangeListener) button -> {
                    game.fullAdManager.playEffect(10);
                    close();
                });
    }

    @Override
    public boolean onBackPressed() {
        // Closes this screen and reports the back press as consumed.
        this.close();
        return true;
    }

    @Override
    protected void initViews() {
        game.fullAdManager.refresh();
        // The current scene is cast to MainHomeScreen, and dialogs, windows and leaderboard
        // updates all go through it. This screen must therefore be opened while that scene is
        // current.
        this.screenController = (MainHomeScreen) context.getCurrentScene();
        this.cashList = (ScrollList) findActor(new String[]{"cashList"});
        this.couponsList = (ScrollList) findActor(new String[]{"couponsList"});
        liveImgBox = findActor(new String[]{"m_liveImgBox"});

        // Keys run from 1 to size inclusive, so the config entries are expected under 1-based
        // keys.
        for (int i = 1; i <= game.gameController.gameConfig.cashOutConfig.cashOut.size; i++) {
            CashOutConfig.CashOutItem item = game.gameController.gameConfig.cashOutConfig.cashOut.get(i);

            ButtonWidget w = (ButtonWidget) context.sceneManager.createByUrl("cashOut/提现item");
            this.cashList.addItem(w);

            w.setTitle(item.formatValue(1));
            ((TextLabel) w.findActor(new String[]{"money"}))
                    .setText(TimeUtils.formatUsd(item.cash));

            // A rewardType of 2 selects the "cash" page; any other type selects "gold".
            w.behavior.setSelectedPage("c1", item.rewardType == 2 ? "cash" : "gold");
            w.addRemoveListener((com.ui.ButtonWidget.ChangeListener) t -> {
                // The lambda captures this row's item, so each button checks and requests only its
                // own entry. The first argument to requestCashOut is 1 for cash rewards and 2 for
                // coupons.
                if (game.gameController.currencyModule.hasCurrency(item.rewardType, item.value)) {
                    //兑现
                    game.gameController.cashOutModule.requestCashOut(1, item.id);
                } else {
                    showNotice(item.rewardType, item.formatValue(1));
                }
            });
        }

        for (int i = 1; i <= game.gameController.gameConfig.cashOutConfig.coupons.size; i++) {
            CashOutConfig.CouponsItem item = game.gameController.gameConfig.cashOutConfig.coupons.get(i);

            ButtonWidget w = (ButtonWidget) context.sceneManager.createByUrl("cashOut/兑换券item");
            this.couponsList.addItem(w);
            w.setTitle(item.formatValue(1));
            w.onNameSet("cashOut/img/" + item.icon);
            ((TextLabel) w.findActor(new String[]{"money"}))
                    .setText(TimeUtils.formatNumber("0", item.cash / 10000L));
            w.addRemoveListener((com.ui.ButtonWidget.ChangeListener) t -> {

                // Coupons always check currency type 1 whatever the item is. The notice also
                // passes 1, which selects the tokens tip in showNotice.
                if (game.gameController.currencyModule.hasCurrency(1, item.value)) {
                    //兑现
                    game.gameController.cashOutModule.requestCashOut(2, item.id);
                } else {
                    showNotice(1, item.formatValue(1));
                }
            });
        }

        SceneActor sceneActor = this.findActor(new String[]{"m_bottomBar"});
        this.firstText = (TextLabel) sceneActor.findActor(new String[]{"text1"});
        this.secondText = (TextLabel) sceneActor.findActor(new String[]{"text2"});
        // Each broadcast entry adds its userId to the pool, in the map's iteration order.
        for (IntMap.Entry<CashOutConfig.BroadcastItem> entry : game.gameController.gameConfig.cashOutConfig.broadcast) {
            this.nameList.add(entry.value.userId);
        }
        // Both rows are filled at once, so two different ids leave the pool.
        refreshNameRow(this.firstText, 1);
        refreshNameRow(this.secondText, 2);

        this.fillAvatarRow();
    }

    public void fillAvatarRow() {
        SceneActor m_node = this.liveImgBox.findActor(new String[]{"m_node"});
        // Each avatar is 132 wide with a 26 gap, a step of 158. The 25th (i = 24) starts at 26 +
        // 24 * 158 = 3818, which makes endX 3950.
        float startX = 26f;
        float endX = startX;
        final int n = 25;
        for (int i = 0; i < n; i++) {
            final int k = i + 1;
            ButtonWidget w = (ButtonWidget) m_node.obtainAndAdd("cashOut/真人头像");

            // Avatar number k (1 to 25) loads user_photo/k.png, and the same path is passed to
            // CashOutPage when the avatar is tapped.
            final String s = "res/img/user_photo/" + k + ".png";
            w.onNameSet(s);
            w.setPositionXY(startX + i * (132 + 26), 24);
            w.addRemoveListener((com.ui.ButtonWidget.ChangeListener) widget -> {
                //选择图像,然后去提现
                game.flowController.sendCashPhotoEvent(k);
                screenController.openWindow(CashOutPage.class, new Object[]{s});
            });

            endX = startX + i * (132 + 26) + 132;
        }

        // The middle target -(endX - getWidth()) is the offset that lines the last avatar's right
        // edge up with this screen's right edge. For example, endX 3950 and a width of 1080 give
        // -2870. The sequence then waits 1 and returns to 0.
        AbstractBuilder k = ActionFactory.createSequence(new AbstractBuilder[]{
                ActionFactory.createRotate(100, -(endX - getWidth()), 0),
                ActionFactory.createWait(1),
                ActionFactory.createRotate(100, 0, 0)
        });
        m_node.registerListener(k);
        k.setLayer(-1);
    }

    @Override
    public void onFrame(float delta) {
        super.onFrame(delta);
        if (this.firstText != null) {
            // Each row falls by scrollSpeed * delta per frame. Once it is below -60 it jumps back
            // to 200 and gets a new name, so one pass covers 260 units and takes 5.2 s at speed
            // 50.
            this.firstText.setY(this.firstText.getY() - scrollSpeed * delta);
            if (this.firstText.getY() < -60) {
                this.firstText.setY(200);
                this.refreshNameRow(this.firstText, 1);
            }
        }
        if (this.secondText != null) {
            this.secondText.setY(this.secondText.getY() - scrollSpeed * delta);
            if (this.secondText.getY() < -60) {
                this.secondText.setY(200);
                this.refreshNameRow(this.secondText, 2);
            }
        }
    }

    private void refreshNameRow(TextLabel t, int who) {
        //select name
        int index = MathUtils.random(nameList.size - 1);
        String userId = nameList.get(index);
        String sep = MathUtils.randomBoolean() ? separatorA : separatorB;
        StringBuffer sb = new StringBuffer();
        // The {val} placeholder is replaced below with random cash text through the label's
        // substitutions.
        sb.append(userId + sep + "{val}");
        // Lines over 45 characters get a break before the first "Star", if one exists. The length
        // counts the placeholder, not the final amount.
        if (sb.length() > 45) {
            int buffIndex = sb.indexOf("Star");
            if (buffIndex != -1) {
                sb.insert(buffIndex, "\n");
            }
        }
        t.setTextWithStyle(sb.toString(), true);
        t.putSubstitution("val", game.gameController.cashOutModule.getRandomCashText());
        t.applySubstitutions();

        //return old name
        this.nameList.removeIndex(index);
        if (who == 1) {
            if (this.lastLeftName != null) {
                this.nameList.add(lastLeftName);
            }
            this.lastLeftName = userId;
        } else {
            if (this.lastRightName != null) {
                this.nameList.add(lastRightName);
            }
            this.lastRightName = userId;
        }


    }

    private void showNotice(int rewardType, String value) {
        // Type 2 uses the CashOutNotVal tip and every other type the tokens tip. Both substitute
        // the formatted amount for {val}.
        if (rewardType == 2) {
            this.screenController.showDialog(game.gameController.getTip(ResultCode.CashOutNotVal))
                    .putSubstitution("val", value);
        } else {
            //金钻提示
            this.screenController.showDialog(game.gameController.getTip(ResultCode.CashOutNotValTokens))
                    .putSubstitution("val", value);
        }
    }
}
