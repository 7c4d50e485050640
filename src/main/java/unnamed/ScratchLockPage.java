/*
 * Lock page over the scratch card. It loads its layout, then takes the game, its controller, the
 * card module and the current home scene from context. initViews finds the video button, registers
 * the reward listener, shows the unlock count, prepares the unlock video and plays two sounds. The
 * video button shows that ad, and a reward of the Video_Scratch_Unlock type marks the card
 * unlocked and closes the page. The close button also closes the ScratchCardPage window.
 */
package unnamed;

/**
 * 刮刮卡锁定页面类，继承自FadingScreen，用于显示刮刮卡锁定状态并提供解锁功能
 */
public class ScratchLockPage extends com.ui.FadingScreen {
    
    private com.ui.ButtonWidget unlockButton;

    private com.bridaro.scratch.ScratchGame scratchScene;
    
    private com.bridaro.scratch.GameController eventDispatcher;
    
    private ScratchCardManager scratchModel;
    
    private com.bridaro.scratch.MainHomeScreen pageController;

    /**
     * 构造函数，初始化刮刮卡锁定页面
     * 设置页面标签并获取相关控制器引用
     */
    public ScratchLockPage() {
        // The base context must be a ScratchGame whose current scene is a MainHomeScreen;
        // otherwise the casts below throw ClassCastException.
        loadLayout("tips/刮刮卡锁定页面");

        // 获取场景管理器引用
        scratchScene = (com.bridaro.scratch.ScratchGame) context;
        // 获取事件派发器引用
        eventDispatcher = scratchScene.gameController;
        // 获取刮刮卡数据模型
        scratchModel = eventDispatcher.scratchCardModule;
        // 获取页面控制器
        pageController = (com.bridaro.scratch.MainHomeScreen) scratchScene.getCurrentScene();
    }

    /**
     * 报告刮刮卡次数到UI显示
     */
    private void reportCount() {
        // Needs unlockButton, which initViews sets just before calling this.
        int count = scratchModel.getNextUnlockGap();
        unlockButton.titleLabel.putSubstitution("count", Integer.valueOf(count));
        // The "count" value only reaches the label text once the substitutions are applied.
        unlockButton.titleLabel.applySubstitutions();
    }

    /**
     * 注册解锁监听器
     * 当视频奖励完成时，标记解锁状态并关闭页面
     */
    private void registerUnlockListener() {
        eventDispatcher.dispatchVideoReward(this, adType -> {
            // 检查是否为刮刮卡解锁视频类型
            if (com.bridaro.scratch.AdType.Video_Scratch_Unlock == adType) {
                scratchModel.markUnlocked();
                close();
            }
        });
    }

    /**
     * 页面销毁回调，通知事件监听器并执行父类处理
     */
    @Override
    public void onRemoved() {
        eventDispatcher.notifyObject(this);
        super.onRemoved();
    }

    /**
     * 页面后台处理逻辑
     */
    @Override
    protected void onFadeEnd() {
        super.onFadeEnd();
    }

    /**
     * 初始化按钮事件处理
     */
    @Override
    protected void bindButtons() {
        // 获取关闭按钮并添加点击事件监听
        com.ui.ButtonWidget closeBtn = (com.ui.ButtonWidget) findActor("m_closeBtn");
        // bindButtons runs from the runnable in animateIn, alongside the move, so listeners are
        // attached only once the page animates in, after initViews has found unlockButton. The
        // close button closes ScratchCardPage through the home scene, then this page.
        closeBtn.addRemoveListener((com.ui.ButtonWidget.ChangeListener) event -> {
            // 通知页面控制器
            pageController.closeWindow(ScratchCardPage.class);
            // 关闭当前页面
            close();
        });

        // 获取解锁按钮并添加点击事件监听
        unlockButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener) event -> {
            // Only shows the ad; unlocking happens in the reward listener registered in initViews.
            com.ui.LayoutUtils.log("close>m_btnVideo");
            // 触发视频广告播放
            scratchScene.fullAdManager.show(com.bridaro.scratch.AdType.Video_Scratch_Unlock);
        });
    }

    /**
     * 返回键事件处理
     * @return true 表示已处理返回事件
     */
    @Override
    public boolean onBackPressed() {
        // Back closes only this page, unlike the close button, which also closes ScratchCardPage.
        close();
        return true;
    }

    /**
     * 显示回调，执行页面进入动画和初始化逻辑
     */
    @Override
    protected void animateIn() {
        // 执行前台处理逻辑
        centerPivot();

        // 创建并执行进入动画，同时初始化按钮和设置UI元素层级
        registerListener(
               ActionFactory.createParallel(

                       ActionFactory.createMoveToInterpolated(0.0F, 1.0F, Easing.Linear),
                       ActionFactory.createRunnable(() -> {
                           // 初始化事件处理
                           bindButtons();
                           // 设置顶层UI元素
                           setZOrder(parent.getChildren().size);
                       })
               )
        );
    }

    /**
     * 隐藏直接返回回调
     */
    @Override
    protected void onHidden() {
        super.onHidden();
    }

    /**
     * 初始化UI组件和音效
     */
    @Override
    protected void initViews() {
        // 获取解锁按钮引用
        unlockButton = (com.ui.ButtonWidget) findActor("m_btnVideo");
        // 注册解锁监听器
        registerUnlockListener();
        // 更新次数显示
        reportCount();
        // Prepares the same ad type that the unlock button later passes to show.
        scratchScene.fullAdManager.prepare(com.bridaro.scratch.AdType.Video_Scratch_Unlock);
        // 播放锁定提示音效
        context.effectPlayer.playSound("common/sound/sound_刮刮卡上锁提示");
        context.effectPlayer.playSound("common/sound_new/sound_锁头震动");
    }

    /**
     * 页面参数回调
     * @param params 页面参数数组
     */
    @Override
    public void setArgs(Object[] params) {
        super.setArgs(params);
        ((Integer) params[0]).intValue();
    }

    /**
     * 隐藏回调，执行页面退出动画
     */
    @Override
    protected void animateOut() {
        // 创建并执行退出动画
        registerListener(
               ActionFactory.createParallel(
                       ActionFactory.createMoveToInterpolated(0.0F, 0.0F, Easing.Linear),
                       ActionFactory.createInvisible()
               )
        );
    }
}
