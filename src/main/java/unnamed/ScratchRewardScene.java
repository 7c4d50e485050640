/*
 * Drives the home scratch-card list. setupScene must run first: it finds the list actors, starts
 * the zoom check, initializes the box controller, fills the list from the card model and
 * subscribes to game events. Events then trigger reward bursts, refresh or reorder cards, or
 * rebuild the list. A repeating flag-store job zooms the first card inside a fixed band, and
 * resetZoom undoes the zoom and re-arms the check.
 */
package unnamed;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.ui.SceneActor.ScaleListener;
import com.ui.SceneActor;
import com.ui.ScrollList;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.GameEventType;

public class ScratchRewardScene extends SceneActor {
    private ScratchCardManager rewardModel;
    private BoxController boxController;
    private ScrollList homeList;
    private ScaleListener listItem;
    private SceneActor mainsHome;
    com.bridaro.scratch.MainHomeScreen scene;
    GameController gameController;

    public ScratchRewardScene(com.bridaro.scratch.MainHomeScreen scene) {
        new Array<SceneActor>();
        this.scene = scene;
        // `context` must be a ScratchGame; its controller supplies the reward model.
        this.gameController = ((com.bridaro.scratch.ScratchGame) context).gameController;
        this.rewardModel = gameController.scratchCardModule;
        this.boxController = new BoxController(scene, homeList);
        fireFocusEvent();
    }

    private void scheduleZoomCheck() {
        // The first zoom check runs after a 2-second delay.
        scene.registerListener(ActionFactory.createDelayedRunnable(2F, this::checkZoomAnimation));
    }

    private void registerEvents() {
        // The payload is ValueRange, card position and win-effect flag, plus an optional close
        // flag that defaults to true. At least three entries are read, even though only length > 0
        // is checked.
        gameController.dispatchWithCallback(this, GameEventType.OnRewardingAni, data -> {
            if (data != null && data.length > 0) {
                ValueRange value = (ValueRange) data[0];
                int pos = (int) data[1];
                boolean playWinEff = (boolean) data[2];
                boolean hasClose = true;
                if (data.length > 3) {
                    hasClose = (boolean) data[3];
                }
                if (hasClose) {
                    scene.closeAllWindows();
                }
                scene.showRewardBurst(20, pos, value, playWinEff);
            }
        });
        gameController.dispatchWithCallback(this, GameEventType.OnSpecialRefreshData, data -> {
            if (data != null && data.length > 0) {
                // The bottom cover is skipped because it is not a ScratchCardItem.
                for (SceneActor item : homeList.getChildren()) {
                    if (!"scratchBottom".equals(item.getName())) {
                        ((ScratchCardItem) item).refresh();
                    }
                }
            }
        });
        gameController.dispatchWithCallback(this, GameEventType.OnScratchRewarding, data -> {
            if (data != null && data.length > 0) {
                int pos = (int) data[0];
                // The reward effect is added only while an effect is active, but the cards are
                // updated on every event.
                if (gameController.effectModule.getActiveEffect() != null) {
                    SceneActor parent = scene.findActor("m_mainsHome", "m_homePage");
                    RewardEffect reward = new RewardEffect(mainsHome, pos);
                    parent.addChild(reward);
                }
                // 更新卡牌
                updateItems(pos, 1f);
            }
        });

        gameController.dispatchWithCallback(this, GameEventType.OnBoxRewarding, data -> {
            if (data != null && data.length > 0) {
                // The payload is card id and ValueRange. Open windows are always closed, and the
                // burst uses count 30 with no win effect.
                int cardId = (int) data[0];
                ValueRange rewards = (ValueRange) data[1];
                scene.closeAllWindows();
                scene.showRewardBurst(30, cardId, rewards, false);
            }
        });

        gameController.dispatchWithRunnable(this, GameEventType.OnScratchReset, this::refreshScratchItems);

        gameController.dispatchWithRunnable(this, GameEventType.OnHomeZoomAniStop, this::resetZoom);

    }

    /**
     * After relayout, adds one ScratchCardItem per CardInfo, numbered from 1, and appends the
     * bottom cover last. The first-scratch guide page opens only for card id 1, and only when the
     * guide module allows it.
     */
    private void refreshScratchItems() {
        resetZoom();
        // 更新刮刮卡列表
        homeList.relayout();
        Array<ScratchCardManager.CardInfo> items = rewardModel.getCardInfos();
        for (int i = 0; i < items.size; i++) {
            ScratchCardManager.CardInfo item = items.get(i);
            ScratchCardItem card = new ScratchCardItem(item.cardId, i + 1);
            homeList.addItem(card);
            if (gameController.guideModule.canShowFirstScratch() && item.cardId == 1) {
                scene.openWindow(ScratchCardPage.class, item.cardId, scene.getCardPosition(card), 1);
            }
        }
        SceneActor bottom = context.sceneManager.createByUrl("scratch/刮刮卡封面-底部");
        bottom.setName("scratchBottom");
        homeList.addItem(bottom);
    }

    /**
     * Maps each child's stage position into topLayer coordinates, and returns the first card whose
     * 540-high band overlaps the band from y 600 to 1200. Because the overlap is strict, a child
     * at y 61 (band 61 to 601) qualifies, while one at y 60 (band 60 to 600) does not.
     */
    private ScratchCardItem findZoomedItem() {
        for (SceneActor sceneActor : homeList.getContent().getChildren()) {
            Vector2 stagePos = sceneActor.getWorldPosition();
            Vector2 localPos = scene.topLayer.stageToLocal(stagePos.x, stagePos.y);
            Rectangle rect1 = new Rectangle(localPos.x, localPos.y, context.getScaleX(), 540);
            Rectangle rect2 = new Rectangle(0, 600, context.getScaleX(), 600);
            if (rect1.overlaps(rect2) && !"scratchBottom".equals(sceneActor.getName())) {
                return (ScratchCardItem) sceneActor;
            }
        }
        return null;
    }

    private boolean zoomTriggered;
    private ScratchCardItem zoomedItem;
    public void checkZoomAnimation() {
        // Drops any earlier job under the same name before scheduling, so repeated calls,
        // including those from resetZoom, keep a single check.
        if(gameController.flagStore.contains("checkZoomAni")){
            gameController.flagStore.remove("checkZoomAni");
        }
        // Schedules a repeating check, with interval 4 and repeat -1, under the name checkZoomAni.
        // While a window is open, each run resets the zoom instead of zooming.
        gameController.flagStore.schedule(4, () -> {
            // 抽奖相关窗口打开时，不执行放大缩小
            if(scene.hasWindows()) {
                resetZoom();
                return;
            }
            // Zooms only when loopCount is 1, the list is not being dragged and no zoom is active.
            // zoomTriggered stays set until resetZoom clears it.
            if (gameController.loopCount == 1 && !homeList.isDragging() && !zoomTriggered) {
                zoomedItem = findZoomedItem();
                if(zoomedItem == null){
                    return;
                }
                zoomedItem.playZoom();
                zoomTriggered = true;
            }
        }, "checkZoomAni", -1);
    }

    @Override
    protected void onDetached() {
        // Removing the named job keeps the zoom check from running after the scene is detached.
        homeList.addScaleListener(listItem);
        gameController.flagStore.remove("checkZoomAni");
        gameController.notifyObject(this);
        super.onDetached();
    }

    /**
     * Does nothing until some card has been zoomed. Otherwise it clears the flag, returns the card
     * to the stage, plays a short move and re-arms the check.
     */
    public void resetZoom() {
        if(zoomedItem != null) {
            zoomTriggered = false;
            zoomedItem.addToStage();
            zoomedItem.registerListener(ActionFactory.createMove(0.1F, 1));
            checkZoomAnimation();
        }
    }

    public void setupScene() {
        mainsHome = scene.findActor("m_mainsHome");
        homeList = (ScrollList) scene.findActor("m_mainsHome", "m_homePage", "m_homeList");
        scheduleZoomCheck();
        boxController.init();
        refreshScratchItems();
        registerEvents();
    }

    private float elapsedTime;

    /**
     * Subtracting 1 instead of resetting keeps the leftover time. For example, 0.7 + 0.5 = 1.2
     * gives one tick with 0.2 carried over; at most one tick runs per frame.
     */
    @Override
    public void onFrame(float tDelta) {
        super.onFrame(tDelta);
        elapsedTime += tDelta;
        if (elapsedTime >= 1) {
            onSecondTick();
            elapsedTime -= 1;
        }
    }

    /**
     * A card whose updateReward returns true makes the list lay its items out again; any other
     * card just refreshes.
     */
    private void updateItems(int pos, float delay) {
        for (SceneActor item : homeList.getChildren()) {
            if (!"scratchBottom".equals(item.getName())) {
                ScratchCardItem card = (ScratchCardItem) item;
                if (card.updateReward(pos, delay)) {
                    // 重新排序
                    homeList.layoutItems();
                } else {
                    card.refresh();
                }
            }
        }
    }

    private void onSecondTick() {


    }


}
