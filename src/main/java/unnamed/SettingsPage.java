/*
 * Settings panel of the scratch game: it finds its buttons on attach, shows account, music,
 * vibration and test-mode state, and wires each button to toggles, windows or logging events.
 * onAttached runs in a fixed order. It stores the current home screen as navigator, looks up the
 * child widgets, snapshots the user info and refreshes the view, and only then registers event
 * handlers and button listeners, because those handlers use the navigator, widgets and snapshot.
 * Event handlers are registered on the game controller keyed by this page, and onDetached passes
 * the page to notifyObject. A named ticker task polls for the Facebook avatar until the download
 * handler registers the icon.
 */
package unnamed;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonValue;

public class SettingsPage extends com.ui.SceneActor {
   private com.ui.ButtonWidget cashOutButton;
   private com.ui.ButtonWidget userButton;
   private com.ui.SceneActor musicSwitch;
   private com.bridaro.scratch.MainHomeScreen navigator;
   private com.ui.ButtonWidget logOutButton;
   private com.ui.ButtonWidget languageButton;
   private com.ui.ButtonWidget musicButton;
   private com.ui.ButtonWidget shockButton;
   private PlayerSession.ShareData userInfo;
   private com.bridaro.scratch.ScratchGame game;
   private com.bridaro.scratch.GameController dispatcher;
   private PlayerSession userRepository;
   private com.ui.GameApp.Settings settings;

   /**
    * The inherited context must be a ScratchGame or the cast fails; the controller, session module
    * and settings are cached here for all later handlers.
    */
   public SettingsPage() {
      com.ui.GameApp app;
      com.ui.GameApp appCopy = app = context;
      game = (com.bridaro.scratch.ScratchGame)app;
      dispatcher = game.gameController;
      userRepository = dispatcher.sessionModule;
      settings = appCopy.settings;
   }

   private void bindEvents() {
      dispatcher.dispatchWithRunnable(
         this,
         com.bridaro.scratch.GameEventType.OnUserInfoChanged,
         () -> onUserInfoChanged()
      );
      dispatcher.dispatchWithRunnable(
         this,
         com.bridaro.scratch.GameEventType.OnRealMoneyChanged,
         () -> {
         	refreshView();
         	dispatcher.sessionModule.markDataChanged();
         }
      );
      // The local file the avatar download is expected to land in; all three refreshAvatar calls
      // below pass this same path.
      String iconPath = Gdx.files.getLocalStoragePath() + "facebook_head_icon.png";
      dispatcher.dispatchWithRunnable(
         this,
         com.bridaro.scratch.GameEventType.OnDownloadFaceBookHeadIconFinish,
         () -> {
         	// Runs only when a scene manager exists and the account is valid. The icon is
         	// registered under "main", and the avatar, ticker and event steps run only if the
         	// resulting "main/facebook_head_icon" item exists.
         	if (game.sceneManager != null && dispatcher.sessionModule.hasValidAccount()) {
         		dispatcher.sessionModule.faceBookIconLoaded = true;
         		game.sceneManager.put("main", iconPath);
         		if (game.sceneManager.hasItem("main/facebook_head_icon")) {
         			dispatcher.sessionModule.setAvatarUrl("main/facebook_head_icon");
         			// Removing the named task ends the 3-second polling scheduled below once the
         			// icon is in place.
         			navigator.ticker.remove("checkAndDownloadFaceBookHeadIcon");
         			((com.ui.GLoader)userButton.findActor("m_avatar")).loadRegion("main/facebook_head_icon");
         			dispatcher.dispatchEvent(com.bridaro.scratch.GameEventType.OnFaceBookImgChanged);
         		}
         	}
         }
      );
      // Retries refreshAvatar every 3.0 seconds under the task name that the download handler
      // removes. The direct call after it starts the first attempt without waiting.
      navigator.ticker.schedule(3.0F, () -> game.gameHost.refreshAvatar(iconPath), "checkAndDownloadFaceBookHeadIcon", -1);
      game.gameHost.refreshAvatar(iconPath);
      // After login, the log-out touchability, the displayed name and the avatar refresh together.
      // refreshUserName reads the userInfo snapshot, so loadUserInfo must have run first.
      dispatcher.dispatchWithRunnable(this, com.bridaro.scratch.GameEventType.OnLoginOk, () -> {
      	updateLogOutVisible();
      	refreshUserName();
      	game.gameHost.refreshAvatar(iconPath);
      });
   }

   private void bindButtons() {
      userButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> {
      	game.flowController.sendCIndexEvent(8);
      	// Tapping the user button opens the login window only when no valid account exists.
      	if (!dispatcher.sessionModule.hasValidAccount()) {
      		navigator.openWindow(LoginPage.class, 3);
      	}
      
      });
      musicButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> {
      	game.flowController.sendCIndexEvent(6);
      	// One toggle drives both music and sound from the current musicOn value, and refreshView
      	// then reads musicOn back to set the switch page.
      	boolean musicEnabled = context.settings.musicOn;
      	context.effectPlayer.setMusicEnabled(!musicEnabled);
      	context.effectPlayer.setSoundEnabled(!musicEnabled);
      	refreshView();
      });
      shockButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> {
      	game.flowController.sendCIndexEvent(7);
      	com.ui.GameApp.Settings currentSettings = this.settings;
      	// The vibration setting is flipped on the shared settings object and saved immediately,
      	// unlike music, which goes through the effect player.
      	currentSettings.shockOn = !currentSettings.shockOn;
      	settings.saveSettings();
      	refreshView();
      });
      ((com.ui.ButtonWidget)findActor("m_btnCashOut"))
         .addRemoveListener(
            (com.ui.ButtonWidget.ChangeListener)w -> {
               // A full-screen ad is requested before the cash-out window opens.
               game.fullAdManager.showAd(com.bridaro.scratch.AdType.FullAd_CashOut);
               navigator.openWindow(CashOutScreen.class);
            }
         );
      ((com.ui.ButtonWidget)findActor("m_btnPrivacy")).addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> {
      	game.flowController.sendCIndexEvent(5);
      	game.gameHost.openPrivacy();
      });
      ((com.ui.ButtonWidget)findActor("m_btnTerms")).addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> {
      	game.flowController.sendCIndexEvent(14);
      	game.gameHost.openTerms();
      });
      ((com.ui.ButtonWidget)findActor("m_btnContactUs")).addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> {
      	game.flowController.sendCIndexEvent(15);
      	game.gameHost.openContactUs();
      });
      ((com.ui.ButtonWidget)findActor("testBtn")).addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> {
      	navigator.openWindow(DebugCheatPage.class);
      	game.fullAdManager.vibrateIfEnabled(100);
      });
      logOutButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> dispatcher.sessionModule.logout());
      languageButton.addRemoveListener((com.ui.ButtonWidget.ChangeListener)w -> navigator.openWindow(LanguageSelectPage.class));
   }

   /**
    * Needs the widgets found in onAttached. The test button accepts touches only when the host
    * reports testmode true, and cash-out only when isAccountReady holds.
    */
   private void refreshView() {
      userButton.setTitle(dispatcher.sessionModule.ensureUserName());
      boolean musicEnabled = context.settings.musicOn;
      musicSwitch.behavior.setSelectedPage("tab", musicEnabled ? "on" : "off");
      shockButton.behavior.setSelectedPage("c1", settings.shockOn ? "on" : "off");
      cashOutButton.setTouchable(dispatcher.sessionModule.isAccountReady());
      findActor("testBtn").setTouchable(game.gameHost.getBool("testmode", false));
      updateLogOutVisible();
   }

   private void updateLogOutVisible() {
      boolean loggedIn = dispatcher.sessionModule.hasValidAccount();
      // The log-out button is made untouchable, not hidden, when no valid account exists.
      logOutButton.setTouchable(loggedIn);
   }

   @Override
   protected void onAttached() {
      super.onAttached();
      navigator = (com.bridaro.scratch.MainHomeScreen)context.getCurrentScene();
      if (game.gameHost.isTablet()) {
         // Adds 70 to the current Y scale on tablets.
         setScaleY(getScaleY() + 70.0F);
      }

      userButton = (com.ui.ButtonWidget)findActor("m_btnUser");
      cashOutButton = (com.ui.ButtonWidget)findActor("m_btnCashOut");
      com.ui.ButtonWidget privacyButton = (com.ui.ButtonWidget)findActor("m_btnPrivacy");
      musicButton = (com.ui.ButtonWidget)findActor("m_muisc");
      musicSwitch = findActor("m_muisc", "m_switch");
      shockButton = (com.ui.ButtonWidget)findActor("m_shock");
      logOutButton = (com.ui.ButtonWidget)findActor("m_btnLogOut");
      languageButton = (com.ui.ButtonWidget)findActor("m_btnLanguage");
      loadUserInfo();
      refreshView();
      bindEvents();
      bindButtons();
   }

   /**
    * The name comes from the userInfo snapshot, not from the session, so it stays stale until
    * loadUserInfo runs again. The tab page switches between "default" and "login".
    */
   public void refreshUserName() {
      boolean loggedIn = dispatcher.sessionModule.hasValidAccount();
      if (loggedIn) {
         userButton.setTitle(userInfo.userInfo.name);
      }

      userButton.behavior.setSelectedPage("tab", loggedIn ? "default" : "login");
   }

   public void loadUserInfo() {
      userInfo = userRepository.createShareData();
   }

   @Override
   protected void onDetached() {
      // Passes this page to notifyObject, the same key used for every dispatchWithRunnable
      // registration in bindEvents, before the parent detach runs.
      dispatcher.notifyObject(this);
      super.onDetached();
   }

   @Override
   protected void readJsonAttributes(JsonValue json) {
      super.readJsonAttributes(json);
   }

   public void onUserInfoChanged() {
      // The snapshot is reloaded before the name refresh, so the new name is shown.
      loadUserInfo();
      refreshUserName();
   }
}
