/*
 * Reward screen for an opened chest. setArgs turns a progress fraction into a cash amount, and
 * initViews shows that amount formatted in three labels and plays a sound. The close button's
 * remove listener credits the amount and raises a reward event. setArgs has to run before
 * initViews, since refreshLabels formats amount. The close button is wired only from the fade-in
 * action, together with onShowComplete.
 */
package unnamed;

public class CashRewardPage extends com.ui.FadingScreen {
    private com.ui.TextLabel titleLabel1;
    private com.ui.TextLabel titleLabel2;
    private com.ui.TextLabel titleLabel3;
    private float progress;
    private long amount;

    /**
     * 宝箱开启奖励页面
     */
    public CashRewardPage() {
        super();
        loadLayout("tips/宝箱开启提示页面_单独");
    }

    private void refreshLabels() {
        // Selects the cash tab on every refresh; the only refresh here happens from initViews.
        behavior.setSelectedPage("tab", "cash");
        titleLabel1.setText(TimeUtils.formatUsdFine(amount));
        titleLabel2.setText(TimeUtils.formatUsdFine(amount));
        titleLabel3.setText(TimeUtils.formatUsdFine(amount));
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    protected void bindButtons() {
        com.ui.ButtonWidget widget = (com.ui.ButtonWidget) findActor("m_closeBtn");
        widget.addRemoveListener((com.ui.ButtonWidget.ChangeListener) button -> {
            com.bridaro.scratch.GameController controller = ((com.bridaro.scratch.ScratchGame) context).gameController;
            // The cash is credited through addCashChecked, and the range it returns travels with
            // the OnBoxRewarding event.
            ValueRange valueRange = controller.currencyModule.addCashChecked(amount, true);
            controller.dispatchEvent(com.bridaro.scratch.GameEventType.OnBoxRewarding, 2, valueRange);
        });
    }

    @Override
    protected void animateIn() {
        setPivot(0, 0);
        // The screen starts fully transparent. The runnable runs in parallel with the move action
        // and binds the buttons before reporting the show as complete.
        setAlpha(0);
        registerListener(ActionFactory.createParallel(
                ActionFactory.createMoveTo(0, 1),
                ActionFactory.createRunnable(() -> {
                    bindButtons();
                    onShowComplete();
                })
        ));
    }

    @Override
    protected void initViews() {
        titleLabel1 = (com.ui.TextLabel) findActor("title1");
        titleLabel2 = (com.ui.TextLabel) findActor("title2");
        titleLabel3 = (com.ui.TextLabel) findActor("title3");
        refreshLabels();
        context.effectPlayer.playSound("common/sound/sound_到账啦");
    }

    @Override
    public void setArgs(Object[] args) {
        super.setArgs(args);
        // args[0] must be a boxed Float, or the cast fails.
        progress = (float) args[0];
        // The product is truncated toward zero, for example 0.12345f times 10000 gives 1234.5,
        // which becomes an amount of 1234.
        amount = (long) (progress * 10000L);
    }

    @Override
    protected void animateOut() {
        registerListener(ActionFactory.createParallel(
                ActionFactory.createMoveTo(0.2f, 1),
                ActionFactory.createRunnable(() -> {
                }),
                ActionFactory.createInvisible()
        ));
    }
}
