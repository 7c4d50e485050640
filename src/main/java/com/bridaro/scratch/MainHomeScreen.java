/*
 * Runs the main home screen: it finds its child layers in the loaded layout, subscribes to
 * game-controller events, and turns reward grants into explosion, rain and flying-coin animations.
 * readJsonAttributes caches the game, controller and layers, and onAttached relies on those fields
 * to register listeners and set up the helper panel. A reward goes through showRewardBurst, then
 * spawnRewardCoins, which schedules one delayed DelayedCallRunnable per coin, while animateCoin
 * moves a single coin toward a header icon or the reward title. The reward node and its title
 * label are fields that each burst overwrites, so coins still in flight update the most recent
 * burst's title.
 */
package com.bridaro.scratch;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.JsonValue;
import com.ui.Amount;
import com.ui.WindowManager;
import com.ui.LayoutUtils;
import com.ui.ParticleComponent;

import unnamed.ActionFactory;
import unnamed.CashOutDialog;
import unnamed.Easing;
import unnamed.EvaluateGuidePage;
import unnamed.GoldRewardScene;
import unnamed.LottoRewardPage;
import unnamed.NavLayer;
import unnamed.PopupDialog;
import unnamed.ScratchRewardScene;
import unnamed.SlotMachineScreen;
import unnamed.TimeUtils;
import unnamed.ValueRange;

/**
 * 主界面
 *
 * 视图层级：
 * - m_mainsHome：主内容区（m_homePage、m_headerLayer、m_navLayer、m_slotPage）
 * - m_topLayer：顶层（弹窗、奖励动画）
 *
 * 事件监听：
 * - CreateUfo：创建UFO
 * - LuckySpinChanged：幸运转盘状态变化
 * - OnCashOutOk：兑换成功
 * - SlotSpinStart/SlotSpinEnd：老虎机开始/结束时控制导航栏
 * - onLottoLotteryChanged：乐透数据变化时处理
 * - OnTabChange：Tab切换时处理
 */
public class MainHomeScreen extends WindowManager {
	public GoldRewardScene topLayer;
	public unnamed.MainHomeScreen headerLayer;
	public SlotMachineScreen slotPage;
	public ScratchRewardScene helperPanel;
	/**
	 * Set in readJsonAttributes together with gameModel; every listener and reward method reads
	 * both, so they must be assigned before onAttached runs.
	 */
	private ScratchGame mainScene;
	private GameController gameModel;
	/**
	 * Frame time taken when tab 2 is entered; leaving the tab subtracts it from the current frame
	 * time to report how long the slot tab was open.
	 */
	private long tabEnterTime;
	/**
	 * Replaced on every spawnRewardCoins call; a coin's 0.8 s callback reads goldTitleLabel only
	 * when it fires, so with overlapping bursts it uses the newer title.
	 */
	private com.ui.SceneActor rewardNode;
	private com.ui.ButtonWidget goldTitleLabel;
	public NavLayerInitializer soundController;
	public com.ui.SceneActor mainsHome;
	public NavLayer navLayer;
	/**
	 * At most one popup is kept here; showDialog removes this one before adding the next.
	 */
	public PopupDialog currentPopup;
	MainHomeScreen() {
		loadLayout("main/主界面");
	}

	private void initPanel() {
		helperPanel = new ScratchRewardScene(this);
	}

	private void registerListeners() {
		// 设置弹窗打开/关闭回调（用于处理排行榜背景）
		setOnChildOpened(this::hideLeaderboardBg);
		setOnChildClosed(this::updateLeaderboardBg);

		// 创建UFO事件
		gameModel.dispatchWithRunnable(this, GameEventType.CreateUfo, this::onCreateUfo);

		// 幸运转盘状态变化事件
		gameModel.dispatchWithRunnable(this, GameEventType.LuckySpinChanged, this::onLuckySpinChanged);

		// 兑换结果事件
		gameModel.dispatchWithCallback(this, GameEventType.OnCashOutOk, vo -> {
			// The first payload element is cast to Integer as the product id; a null or empty
			// payload opens no dialog.
			if (vo != null && vo.length > 0) {
				int productId = (Integer) vo[0];
				openWindow(CashOutDialog.class, productId);
			}
		});

		// 老虎机开始/结束事件（控制导航栏交互）
		gameModel.dispatchWithRunnable(this, GameEventType.SlotSpinStart, () -> navLayer.setTouchable(false));
		gameModel.dispatchWithRunnable(this, GameEventType.SlotSpinEnd, () -> navLayer.setTouchable(true));

		// 乐透抽奖变化事件
		gameModel.dispatchWithRunnable(this, GameEventType.onLottoLotteryChanged, () -> {
			// 检查是否达到最大限制
			if (gameModel.lottoModule.isFirstSetDone()) {
				// Checked in order, gold first and then cash; whichever passes logs and resets the
				// lotto and returns, and LottoRewardPage opens only when both fail.
				if (gameModel.currencyModule.hasGold(9400000)) {
					LayoutUtils.log("lotto", "MAX_9400000_GOLD");
					gameModel.lottoModule.reset();
					return;
				}
				if (gameModel.currencyModule.hasCash(470000)) {
					LayoutUtils.log("lotto", "MAX_47_CASH");
					gameModel.lottoModule.reset();
					return;
				}
				openWindow(LottoRewardPage.class);
			} else {
				// Without the first lotto set done, a change event only resets the data.
				LayoutUtils.log("lotto", "重置乐透数据");
				gameModel.lottoModule.reset();
			}
		});

		// 标签切换事件
		gameModel.dispatchWithCallback(this, GameEventType.OnTabChange, vo -> {
			if (vo != null && vo.length > 0) {
				int tab = (Integer) vo[0];
				// 老虎机Tab（索引2）
				if (tab == 2) {
					// Tab 2 always starts the slot music and bonus hint; the entry timestamp and a
					// possible ad countdown happen only when stageIndex is not 2.
					slotPage.playBgMusic(true);
					slotPage.showNextBonusHint();
					if(gameModel.stageIndex != 2) {
						tabEnterTime = gameModel.host.lastFrameTime;
						if(slotPage.canShowBonusTip()){
							if(gameModel.slotModule.isRoundSpinLimitReached()){
								// The countdown needs both canShowBonusTip and the round spin
								// limit being reached.
								gameModel.host.fullAdManager.showCountdown(AdType.Video_Slot_CD_TIME);
							}
						}

					}
				} else {
					slotPage.playBgMusic(false);
					slotPage.hideHighlight();
					int stage = gameModel.stageIndex;
					// The exit event goes out only when stageIndex is 2 and differs from
					// loopCount; e.g. entered at 1000, left at 4500, sends 3500.
					if(stage == 2 && stage != gameModel.loopCount){
						long leaveTime = ((ScratchGame) context).lastFrameTime;
						((ScratchGame) context).flowController.sendExitSlotMachineEvent(leaveTime - tabEnterTime);
					}
				}
			}
		});
	}

	/**
	 * 附加到场景树时调用
	 */
	@Override
	protected void onAttached() {
		super.onAttached();
		// 安装输入监听
		installInputListener();

		// Attach sequence: index event, mask, ad refresh, then listeners, helper panel setup and
		// game and level-up events, in that order.
		mainScene.flowController.sendIndexEvent();

		mainScene.gameHost.getMask();

		mainScene.fullAdManager.refresh();

		// Listeners are registered here rather than in readJsonAttributes, so events fired before
		// attachment are not handled by this screen.
		registerListeners();

		helperPanel.setupScene();
		mainScene.flowController.sendGameEvent();
		mainScene.flowController.sendLevelUpEvent();
		initExtras();
	}

	/**
	 * 更新排行榜背景位置
	 * 当切换到排行榜Tab时，移动背景
	 */
	public void updateLeaderboardBg() {
		// 只在排行榜Tab处理
		if ("leaderboard".equals(mainsHome.behavior.getAttribute("tab"))) {
			// The offset is the nav background's getScaleY value, moving the host by the bar's
			// height.
			float barHeight = navLayer.findActor("bg").getScaleY();
			mainScene.gameHost.translate(0, barHeight);
		} else {
			mainScene.gameHost.countDescendants();
		}
	}

	/**
	 * 显示提示弹窗
	 * @param text 提示文字
	 * @return 弹窗对象
	 */
	public PopupDialog showDialog(final String text) {
		if (currentPopup != null) {
			currentPopup.remove();
			currentPopup = null;
		}
		// 创建新弹窗
		currentPopup = new PopupDialog(text);
		// 添加到弹窗层（最上层）
		topLayer.addChild(currentPopup);

		return currentPopup;
	}

	/**
	 * 播放奖励爆炸效果
	 * @param rewardType 奖励类型（2=USDT，其他=金币）
	 */
	public void playExplosion(int rewardType) {
		// Only type 2 picks the cash effect; every other value, including 0 or negatives, picks
		// gold.
		final String effectName = rewardType == 2 ? "explosion_cash.plist" : "explosion_gold.plist";
		com.ui.SceneActor particle = new ParticleComponent(effectName);  // 加载粒子
		// Centered at half of this screen's getScaleX and getScaleY and added to topLayer, so it
		// draws above the home content.
		particle.setPositionXY(getScaleX() * 0.5f, getScaleY() * 0.5f);
		// 放在顶层
		topLayer.addChild(particle);
	}

	/**
	 * 播放下雨效果
	 * @param rewardType 奖励类型（2=USDT，其他=金币）
	 */
	public void spawnRainEffect(int rewardType) {
		final String effectName = rewardType == 2 ? "rain_cash" : "rain_gold";
		com.ui.SceneActor rain = new ParticleComponent("res/particles/" + effectName + ".plist");
		addChild(rain);
		// Unlike the explosion, rain is added to this screen with z-order 1 and placed at a tenth
		// of getScaleY.
		rain.setZOrder(1);
		rain.setPivotAndVisible(0.5f, 0.5f, true);
		rain.setPositionXY(getScaleX() * 0.5f, getScaleY() * 0.1f);
	}

	/**
	 * 子窗口打开时调用，只在排行榜Tab处理背景
	 */
	public void hideLeaderboardBg() {
		// 只在排行榜Tab处理
		if ("leaderboard".equals(mainsHome.behavior.getAttribute("tab"))) {
			mainScene.gameHost.countDescendants();
		}
	}

	/**
	 * 幸运转盘状态变化回调
	 * 控制导航栏交互
	 */
	public void onLuckySpinChanged() {
		// 幸运转盘开启时禁用导航栏
		if (gameModel.luckySpinModule.isLocked()) {
			navLayer.setTouchable(false);
		} else {
			navLayer.setTouchable(true);
		}
	}

	@Override
	protected void notifyScaleChanged() {
		super.notifyScaleChanged();
	}

	/**
	 * 显示金币奖励动画
	 */
	public void showGoldReward() {
		// Thirty gold coins (type 1) flying to the header icon; the ValueRange returned by
		// addGoldLogged(100, true) drives the per-coin amounts.
		showRewardBurst(30, 1, gameModel.currencyModule.addGoldLogged( 100, true), false);
	}

	@Override
	protected void onDetached() {
		// Passes this screen, the owner given to every dispatch registration, to the controller
		// before the base class detaches.
		gameModel.notifyObject(this);
		super.onDetached();
	}

	/**
	 * 屏幕尺寸变化回调
	 */
	@Override
	public void onResize() {
		super.onResize();
		// 调整顶部区域
		if (headerLayer != null) {
			// The null check covers a resize arriving before readJsonAttributes has assigned
			// headerLayer.
			headerLayer.resetMainLayout();
		}
	}

	/**
	 * 从JSON属性初始化
	 */
	@Override
	protected void readJsonAttributes(JsonValue jv) {
		super.readJsonAttributes(jv);
		// context is cast to ScratchGame; every later use of mainScene depends on that cast.
		mainScene = (ScratchGame) context;
		gameModel = mainScene.gameController;
		mainsHome = findActor("m_mainsHome");
		findActor("m_mainsHome", "m_homePage");
		headerLayer = (unnamed.MainHomeScreen) findActor("m_mainsHome" ,"m_headerLayer");
		// Header and nav layers get a back-reference to this screen so they can call into it.
		headerLayer.bindPanel(this);
		navLayer = (NavLayer) findActor("m_mainsHome" ,"m_navLayer");
		navLayer.bindScreen(this);
		topLayer = (GoldRewardScene) findActor("m_topLayer");
		// 设置事件总线
		topLayer.setEventBus(gameModel);

		soundController = new NavLayerInitializer(this);
		soundController.setupNavLayer(gameModel);
		slotPage = (SlotMachineScreen) findActor("m_mainsHome", "m_slotPage");
		// Seeds tabEnterTime so a later exit event has a start time even if tab 2 was never
		// entered through the handler.
		tabEnterTime = gameModel.host.lastFrameTime;
		initPanel();
		// 触发焦点事件
		fireFocusEvent();
	}

	public void showCashReward() {
		// Same burst as showGoldReward but type 2, so cash effects, the USD header icon and the
		// cash sound play.
		showRewardBurst(30, 2, gameModel.currencyModule.addCashChecked( 100, true), false);
	}

	@Override
	public void onFrame(float delta) {
		super.onFrame(delta);
	}

	/**
	 * 获得金币动画：从起点飞向目标
	 * @param count 金币数量
	 * @param index 当前索引
	 * @param rewardType 奖励类型（2=USDT，其他=金币）
	 * @param posX 起始X坐标
	 * @param posY 起始Y坐标
	 * @param target 目标位置
	 * @param value 奖励值
	 * @param runDirect 是否飞向奖励标题
	 */
	public void spawnGoldCoins(int count, int index, int rewardType, float posX, float posY, Vector2 target, ValueRange value, boolean runDirect) {
		// 创建飞金币效果
		animateCoin(count, index, rewardType, posX, posY, target, value, runDirect);
	}

	public PopupDialog onBeforeDraw(ResultCode msgCode) {
		// A non-OK code adds an error sound; the dialog is shown either way.
		if (!msgCode.isOk()) {
			mainScene.effectPlayer.playSound("common/sound/sound_error");
			LayoutUtils.log("错误提示音乐");
		}

		String text = gameModel.getTip(msgCode);
		// An empty tip falls back to "Key:" plus the code's string form, so a missing text still
		// shows which code was hit.
		String hint = text.isEmpty() ? "Key:" + msgCode.toString() : text;
		return showDialog(hint);
	}

	/** Where a home card sits in this screen: ScratchCardPage opens from there. */
	public Vector2 getCardPosition(com.ui.SceneActor card) {
		Vector2 world = card.getWorldPosition();
		return stageToLocal(world.x, world.y);
	}

	public void showRewardBurst(int coinCount, int rewardType, ValueRange value, boolean runDirect) {
		playExplosion(rewardType);
		// Null positions make spawnRewardCoins start at the screen center with a zero target, so
		// coins head for header icons.
		spawnRewardCoins(coinCount, rewardType, null, null, value, runDirect);
	}

	/**
	 * 产出金币动画：从起点飞向顶部统计区域
	 * @param count 金币数量
	 * @param type 奖励类型（2=USDT，其他=金币）
	 * @param pos 起始位置
	 * @param targetPos 目标位置
	 * @param val 奖励值
	 * @param direct 是否飞向奖励标题
	 */
	public void spawnRewardCoins(int count, int type, Vector2 pos, Vector2 targetPos, ValueRange val, boolean direct) {
		// 计算起始位置
		Vector2 start = pos == null ? new Vector2(0, 0) : pos;
		Vector2 target = targetPos == null ? new Vector2(0, 0) : targetPos;
		// Any zero start, including a caller's own (0,0), is replaced by the center point.
		if (start.isZero()) {
			// 默认起始位置：屏幕中心
			start.set(getScaleX() * 0.5f, getScaleY() * 0.5f);
		}

		// 播放奖励到账音效
		if(val.isCash()){
			context.effectPlayer.playSound("common/sound/sound_到账啦");
		}else{
			context.effectPlayer.playSound("common/sound/sound_金币获取&消费音效");
		}
		float x = start.x;
		float y = start.y;
		// 创建奖励节点
		rewardNode = topLayer.createGoldItem( val);
		// 调整获得标题
		goldTitleLabel = (com.ui.ButtonWidget) rewardNode.findActor("m_goldTitle");
		// Without direct, no enter or exit sequence is attached to the reward node.
		if (direct) {
			// 奖励节点进场、停留、退场后移除
			rewardNode.registerListener(ActionFactory.createSequence(
					ActionFactory.createTintInterpolated(0.3f, -365, 0, Easing.BounceIn),
					ActionFactory.createWait( 2.0f),
					ActionFactory.createTintInterpolated(0.3f, 365, 0, Easing.BackOut),
					ActionFactory.createInvisible()));
		}

		// 创建金币飞行动画
		int j = 0;
		float angle = 0;

		// Delays grow by 0.02 s per coin and each coin gets index 1..count; with 30 coins the
		// first starts at 0.02 s and the last at 0.60 s.
		while (j < count) {
			int index = j + 1;
			// 每枚金币依次多延迟0.02秒
			angle = (float) (angle + 0.02);
			registerListener(ActionFactory.createDelayedRunnable(angle,
					new DelayedCallRunnable(this, count, index, type, x, y, target, val, direct)));
			j = index;
		}
	}

	public void animateCoin(int total, int current, int type, float startX, float startY, Vector2 targetPos, ValueRange data, boolean direct) {
		String actorPath = type == 2 ? "main/img/gold_usb" : "main/img/gold";
		// The amount shown when this coin lands is the range's value at step current of total.
		Amount val = data.getValueAtStep(total, current);
        com.ui.SceneActor box = new com.ui.SceneActor();
		topLayer.addChild(box);
		box.setSquareSize(MathUtils.random(0.8f, 0.9f));
        com.ui.SceneActor reward = box.obtainAndAdd(actorPath);
		reward.setPivotAndVisible(0.5f, 0.5f, true);
		reward.setZOrder(99);

		// Path trace: start (500,800), jitter to (540,805), not left of start; offset 60 gives
		// node2 (600,655); extra 40 gives node3 (640,955).
		float curX = startX + MathUtils.random(-80, 80);
		float curY = startY + MathUtils.random(-10, 10);
        Vector2 node1 = new Vector2(curX, curY);
		box.setPosition(node1);
		boolean range_x = curX < startX;
		int angle = MathUtils.random(120);
		// When the 0..120 offset falls below a random 0..50, it shrinks to 0..10, so some coins
		// scatter only slightly sideways.
		if (angle < MathUtils.random(50)) {
			angle = MathUtils.random(10);
		}
		float range_x2 = range_x ? (curX - angle) : (curX + angle);
		float range_x3 = curY + MathUtils.random(-200, -100);
        Vector2 node2 = new Vector2(range_x2, range_x3);
		float range_x4 = MathUtils.random(80);
		float range_x5 = range_x ? (node2.x - range_x4) : (node2.x + range_x4);
		float range_y = node2.y + 300;
        Vector2 node3 = new Vector2(range_x5, range_y);
		box.registerListener(ActionFactory.createSequence(
				ActionFactory.createBezier(0.3f, node1, node2, node3),
				ActionFactory.createColorRect(0.2f, node3.x, node3.y, -20, 1)));
		// After 0.8 s a trail is attached and the coin starts its flight to the resolved target.
		box.registerListener(ActionFactory.createDelayedRunnable(0.8f, () -> {
			// 父窗口更改
			box.setParent(topLayer);
            com.ui.SceneActor trail = new com.ui.TrailEffect("common/BulletStreak", 4.0f, 10.0f, 120.0f);
			trail.setPivotAndVisible(0.5f, 1.0f, true);
			trail.setPositionXY(box.getScaleX() * 0.5f, box.getScaleY() * 0.5f);
			trail.setRotation(180.0f);
			trail.setZOrder(-1);
			box.addChild(trail);
			trail.validateTransform();
            com.ui.ButtonWidget targetHeader = (com.ui.ButtonWidget) findActor("m_mainsHome", "m_headerLayer", "m_goldIcon");
            com.ui.SceneActor headerIcon = targetHeader.findActor("icon");
			// Type 2 switches both the icon and the title widget to the USD header.
			if (type == 2) {
                com.ui.ButtonWidget usdtHeader = (com.ui.ButtonWidget) findActor("m_mainsHome", "m_headerLayer", "m_usdIcon");
                com.ui.SceneActor headerIcon2 = usdtHeader.findActor("icon");
				targetHeader = usdtHeader;
				headerIcon = headerIcon2;
			}
			final com.ui.ButtonWidget usdtHeader_ = targetHeader;
			// 有奖励标题时飞向标题图标
			if (direct) {
				// direct only changes where the coin flies; the title update below still picks
				// goldTitleLabel or the header by direct.
				headerIcon = goldTitleLabel.findActor("icon");
			}
			Vector2 endPos = new Vector2();
			// 未指定目标位置时飞向图标位置
			if (!targetPos.isZero()) {
				endPos = targetPos;
			} else {
				Vector2 posInLayer = topLayer.stageToLocal(headerIcon.getWorldPosition().x, headerIcon.getWorldPosition().y);
				endPos = posInLayer;
			}
			// Only the first coin adds the star particle; it lives total*0.02+0.5 s, e.g. 1.1 s
			// for 30 coins, covering the staggered arrivals.
			if (current == 1 ) {
                com.ui.SceneActor node = headerIcon;
				// 第一枚金币时在图标上创建星星粒子
				registerListener(ActionFactory.createDelayedRunnable(0.3f, () -> {
					// 粒子效果
                    com.ui.SceneActor particle = new ParticleComponent("res/particles/gold_star.plist");
					particle.setZOrder(-1);
					particle.setPivotAndVisible(0.5f, 0.5f, true);
					particle.setPositionXY(node.getScaleX() * 0.5f, node.getScaleY() * 0.5f);
					particle.setSquareSize( 1.0f);
					node.addChild(particle);
					particle.registerListener(ActionFactory.createSequence(
							ActionFactory.createWait(total * 0.02f + 0.5f),
							ActionFactory.createMoveTo(0.1f, 0),
							ActionFactory.createInvisible()));
				}));
			}
            com.ui.SceneActor node = headerIcon;
			box.registerListener(ActionFactory.createSequence(ActionFactory.createMoveToInterpolated(0.1f, 1.0f, Easing.BackOut),
					ActionFactory.createRotate(0.3f, endPos.x, endPos.y), ActionFactory.createMoveTo(0.1f, 0),
					ActionFactory.createRunnable(() -> {
						// Each landing coin writes its step amount into the chosen title.
						if (direct) {
							goldTitleLabel.setTitle(TimeUtils.formatAmount(val.toLong(), type));
						} else {
							usdtHeader_.setTitle(TimeUtils.formatAmount(val.toLong(), type));
						}
						LayoutUtils.log("数值变化动画：", val.toLong(), TimeUtils.formatAmount(val.toLong(), type));
						// The last coin adds the flash, fires gold and cash change events, shows
						// the tip and may open the evaluate guide above other windows at z-order
						// 999.
						if (current == total) {
                            com.ui.SceneActor effectRoot = usdtHeader_.obtainAndAdd("effect/闪光模板/闪光模板_1");
							effectRoot.setPivotAndVisible(0.5f, 0.5f, true);
							effectRoot.setSquareSize(2.0f);
							effectRoot.setPositionXY(node.getScaleX() * 0.5f, node.getScaleY() * 0.4f);
							effectRoot.registerListener(ActionFactory.createFade(1.0f));
						}
						if (current == total) {
							gameModel.fireEvent(GameEventType.OnGoldChanged);
							gameModel.fireEvent(GameEventType.OnCashChanged);
							topLayer.createGoldTip(node, data);
							// 触发引导检测
							if (gameModel.guideModule.shouldShowEvaluate(data)) {
								EvaluateGuidePage evaluatePage = (EvaluateGuidePage) openWindow(EvaluateGuidePage.class);
								evaluatePage.setZOrder(999);
							}
							LayoutUtils.log("增加值", data.describe());
						}
						// While a timer named CheckShake is pending no vibration fires, so a
						// stream of landings vibrates at most once per 0.2 s.
						if (!mainScene.timers.contains("CheckShake")) {
							mainScene.fullAdManager.vibrateIfEnabled(15);
							mainScene.timers.schedule(0.2f, () -> {
							}, "CheckShake");
						}
					}),
					ActionFactory.createInvisible()));

			registerListener(ActionFactory.createDelayedRunnable(0.5f, () -> {
				if (type == 2) {
					// playLimitedSound gets a volume and a limit of 4, with cash and gold using
					// different sounds and volumes.
					context.effectPlayer.playLimitedSound("common/sound/sound_钻石相关", 0.3f, 4);
				} else {
					context.effectPlayer.playLimitedSound("common/sound/sound_金币", 0.6f, 4);
				}
			}));
		}));
	}

	private void initExtras() {
	}

	public void onCreateUfo() {
		// Each CreateUfo event adds a new UfoActor to this screen.
		addChild(new unnamed.UfoActor());
	}

}
