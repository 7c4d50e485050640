/*
 * Big-win dialog for the slot machine. The constructor loads the layout and follows scale changes,
 * and setArgs supplies the prize type, bet amount, multiplier and base win. onEnter plays sounds
 * and counts the amount label up. When slotModule allows doubling, it also switches the buttons to
 * their ad state and loads a double-reward video. The claim button either shows that video, or
 * closes the dialog and schedules a reward ad; noThanks does the latter. The postSpinResult
 * callback shows the doubled result and then closes the dialog. onRemoved detaches the dialog from
 * the scene, notifies the controller and the slot module, and unregisters the scale listener.
 */
package unnamed;

import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.GLoader;
import com.ui.TextLabel;
import com.ui.SceneActor;
import com.bridaro.scratch.AdType;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

/**
 * 老虎机超级大奖对话框界面
 * 
 * 负责显示老虎机游戏中的超级大奖奖励界面，支持翻倍功能和广告集成。
 * 该对话框根据奖励类型（金币或现金）显示不同的内容，并提供广告翻倍选项。
 */
public class SlotBigWinDialog extends FadingScreen {
    
    /**
     * Content of the "main" loader; all later findActor lookups go through it.
     */
    private final SceneActor view;
    
    private GameController controller;
    
    private SceneActor.ScaleListener scaleListener;
    
    private String prizeType;
    
    private long betAmount;
    
    private long baseWin;
    
    private int multiplier;
    
    /**
     * Set in onEnter when doubling is allowed. The spin-result callback clears it, so the double
     * reward is applied at most once.
     */
    private boolean adAvailable;
    
    /**
     * Once true, further presses of the claim button are ignored.
     */
    private boolean claimed;
    
    /**
     * 构造新的超级大奖对话框
     * 
     * 初始化对话框界面，设置缩放监听器，加载必要的UI组件。
     */
    public SlotBigWinDialog() { 
        super();
        
        // The resource group must be loaded before loadLayout can resolve a layout from it.
        context.loadGroupIfNeeded("res/slot_machine_win.fui");
        loadLayout("slot_machine_win/超级奖励界面");
        
        view = ((GLoader) findActor("main")).getContent();
        
        // Kept in a field so that onRemoved can unregister this same listener instance.
        scaleListener = (width) -> refreshRewards();
        context.addScaleListener(scaleListener);
        
        controller = ((ScratchGame) context).gameController;
        
        // Applies the current scale once; later changes arrive through scaleListener.
        setScale(context.getScaleX(), context.getScaleY());
    }
    
    /**
     * 刷新奖励显示
     * 
     * 根据当前缩放比例调整对话框和叠加层的显示大小。
     */
    private void refreshRewards() { 
        // When there is no background, only the dialog itself is rescaled.
        if (background != null) {
            background.setScale(context.getScaleX(), context.getScaleY());
        }
        
        setScale(context.getScaleX(), context.getScaleY());
    }
    
    /**
     * 对话框移除时的处理
     * 
     * 清理资源，移除缩放监听器。
     */
    @Override
    public void onRemoved() { 
        super.onRemoved();
        
        // Undoes the named-child registration made in onEnter.
        context.getCurrentScene().removeNamedChild("SlotBigWinDialog");
        controller.notifyObject(this);
        controller.slotModule.postMessage(this);
        
        // Clearing the field makes a second onRemoved skip the unregister.
        if (scaleListener != null) {
            context.removeScaleListener(scaleListener);
            scaleListener = null;
        }
    }
    
    /**
     * 绑定按钮事件监听器
     * 
     * 为对话框中的按钮（领取按钮和不谢谢按钮）设置点击事件处理器。
     * 根据广告可用性选择不同的处理逻辑。
     */
    @Override
    protected void bindButtons() { 
        ((ButtonWidget) view.findActor("claimBtn", "btn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (button) -> {
            if (claimed) return;
            // With an ad available, event code 3 is sent and the video plays, with the bet amount
            // as its scene string, while the dialog stays open. Otherwise code 1 is sent, the
            // dialog closes, and the reward ad is scheduled 1.0 second later.
            if (adAvailable) {
                
                controller.host.flowController.sendSlotRewardEvent(3);
                
                controller.host.fullAdManager.showVideoAdWithScene(AdType.Video_Slot_Double, String.valueOf(betAmount));
            } else {
                controller.host.flowController.sendSlotRewardEvent(1);
                
                close();
                
                controller.flagStore.schedule(1.0F, controller.host.fullAdManager::showSlotRewardAd);
            }
        });
        
        ((ButtonWidget) view.findActor("noThanks")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (button) -> {
            // Decline path: event code 2, then close, then the same delayed reward ad as a claim
            // without an ad.
            controller.host.flowController.sendSlotRewardEvent(2);
            
            close();
            
            controller.flagStore.schedule(1.0F, controller.host.fullAdManager::showSlotRewardAd);
        });
    }
    @Override
    protected void onEnter() {
        // After 2 seconds, this registers a further 0.25-second delayed shine sound.
        AbstractBuilder shineLoop = ActionFactory.createDelayedRunnable(2.0F, () -> {
            registerListener(ActionFactory.createDelayedRunnable(0.25F, () -> {
                context.effectPlayer.playSound("slot_machine/sound/大金币闪光音效"); // 播放大金币闪光音效
            }));
        });
        shineLoop.setLayer(-1); // 设置效果层为-1
        registerListener(shineLoop); // 加入到界面效果链中
        context.effectPlayer.playSound("slot_machine/sound/BIGWIN出现"); // 播放大赢音效
        context.getCurrentScene().putNamedChild("SlotBigWinDialog", this); // 将界面添加到场景子节点中
        TextLabel label = (TextLabel)this.view.findActor(new String[]{"number", "title"}); // 金额标签
        this.view.findActor(new String[]{"multiple", "title1"}).setTitle("X" + this.multiplier);
        this.view.findActor(new String[]{"multiple", "title2"}).setTitle("X" + this.multiplier);

        // 视频广告相关
        this.adAvailable = false;
        // The ad state appears only when slotModule approves this prize type, amount and
        // multiplier. In that state noThanks starts transparent and fades in, and the video is
        // both loaded and preloaded.
        if (this.controller.slotModule.canDoubleReward(this.prizeType, this.betAmount, this.multiplier)) {
            this.adAvailable = true;
            this.view.behavior.setSelectedPage("ad_state", "ad"); // 界面显示状态改为广告领取状态
            this.view.findActor(new String[]{"noThanks"}).setAlpha(0.0F); // 按钮隐藏
            // 按钮渐显动画
            AbstractBuilder fadeIn = ActionFactory.createMoveTo(0.5F, 0.8F);
            fadeIn.setAlpha(3.0F);
            this.view.findActor(new String[]{"noThanks"}).registerListener(fadeIn);
            this.view.findActor(new String[]{"claimBtn", "btn"}).behavior.setSelectedPage("ad_state", "ad"); // 按钮显示改为广告领取状态
            this.controller.host.fullAdManager.loadFullAdWithScene(AdType.Video_Slot_Double, String.valueOf(this.betAmount));
            this.controller.host.fullAdManager.preload();
        }
        long increase = 0L;
        if (this.prizeType.equals("gold")) { // 此时展示的是金币奖励
            // The multiplier area takes touches only for gold prizes.
            this.view.findActor(new String[]{"multiple"}).setTouchable(true);
            // Gold counts from baseWin toward betAmount. For example, baseWin 100 and betAmount
            // 600 give increase 500, intermediate targets 200 (100+500*0.2) and 500 (100+500*0.8),
            // and a final 600 with QuartOut easing.
            increase = this.betAmount - this.baseWin;
            label.setText("+" + this.baseWin);
            AbstractBuilder[] steps = new AbstractBuilder[]{ActionFactory.createWait(0.8F), ActionFactory.createTimedTask(0.2F, (long)((double)this.baseWin + (double)increase * 0.2D), "+", null), ActionFactory.createTimedTask(0.3F, (long)((double)this.baseWin + (double)increase * 0.8D), "+", null), ActionFactory.createTimedTaskInterpolated(1.2F, this.betAmount, "+", null, Easing.QuartOut)};
            label.registerListener(ActionFactory.createParallel(steps));
        } else if (this.prizeType.equals("money")) { // 此时展示的是现金奖励
            this.view.findActor(new String[]{"multiple"}).setTouchable(false);
            // Money starts at 0 and targets 20% and then 80% of betAmount, then the full betAmount
            // with QuartOut, formatted with "#0.00" and a "$" prefix.
            label.setText("0");
            AbstractBuilder[] steps = new AbstractBuilder[]{ActionFactory.createWait(0.2F), ActionFactory.createTimedTaskExtended(0.8F, (long)((double)this.betAmount * 0.2D), 10000L, "#0.00", "$", null), ActionFactory.createTimedTaskExtended(0.3F, (long)((double)this.betAmount * 0.8D), 10000L, "#0.00", "$", null), ActionFactory.createTimedTaskExtendedInterpolated(1.2F, this.betAmount, 10000L, "#0.00", "$", null, Easing.QuartOut)};
            label.registerListener(ActionFactory.createParallel(steps));
        }

        registerListener(ActionFactory.createDelayedRunnable(3.0F, () -> {
            this.onAdClosed();
        }));
        // Acts only while adAvailable. Clearing it and setting claimed and payload makes the
        // callback run at most once. Example: multiplier 3 shows X6, and betAmount 600 counts to
        // +1200 before dismissal 1.5 seconds later.
        this.controller.slotModule.postSpinResult(this, () -> {
            if (this.adAvailable) {
                this.adAvailable = false;
                this.claimed = true;
                this.payload = true;
                // Both buttons stop taking touches, so neither can claim or close during the
                // doubling animation.
                this.view.findActor(new String[]{"claimBtn"}).setTouchable(false);
                this.view.findActor(new String[]{"noThanks"}).setTouchable(false);
                this.view.findActor(new String[]{"multiple"}).registerListener(ActionFactory.createParallel(new AbstractBuilder[]{ActionFactory.createScale(0.3F, 0.3F), ActionFactory.createScale(0.2F, -0.3F)}));
                ((TextLabel)this.view.findActor(new String[]{"multiple", "title1"})).registerListener(ActionFactory.createTimedTask(0.25F, this.multiplier * 2, "X", null));
                AbstractBuilder doubleCount = ActionFactory.createTimedTask(0.4F, this.betAmount * 2L, "+", null);
                doubleCount.setAlpha(0.3F);
                label.registerListener(doubleCount);
                this.registerListener(ActionFactory.createDelayedRunnable(1.5F, () -> {
                    this.close();
                }));
            }
        });
    }

    
    /**
     * 设置对话框参数
     * 
     * 配置对话框需要显示的奖励信息，包括奖励类型、金额和倍数。
     * 
     * @param args 参数数组：[奖励类型, 下注金额, 倍数, 基础奖励]
     */
    @Override
    public void setArgs(Object[] args) { 
        // Each argument is read only if present, so a shorter array leaves later fields at their
        // earlier values. The casts need a String, a Long, an Integer and a Long; a boxed Integer
        // bet would throw ClassCastException.
        if (args.length > 0) {
            prizeType = (String) args[0];
        }
        
        if (args.length > 1) {
            betAmount = (Long) args[1];
        }
        
        if (args.length > 2) {
            multiplier = (Integer) args[2];
        }
        
        if (args.length > 3) {
            baseWin = (Long) args[3];
        }
    }

    private void onAdClosed() {
    }
}
