/*
 * A FadingScreen that loads the language layout and fills a scroll list with one button per entry
 * in languageCodes. Clicking a button asks GameController to change the language, refreshes the
 * state of every button and sends a language event with that code's 1-based index. Each button is
 * named after its code, so updateTabState can mark the button that matches the context's current
 * code as active. The close button is bound only after the entry animation ends. Back and close
 * both call close, and onRemoved notifies the controller before the base removal.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.GameApp;
import com.ui.ScrollList;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.MainHomeScreen;
import com.bridaro.scratch.ScratchGame;

public class LanguageSelectPage extends FadingScreen {
    private ScrollList languageList;

    /**
     * The order is significant because index + 1 is the id sent with the language event, so "en"
     * sends 1 and "in" sends 12; reordering changes the ids.
     */
    final String[] languageCodes = {
        "en",    // English
        "fr",    // Français
        "de",    // Deutsch
        "es",    // Español
        "pt",    // Português
        "ru",    // Русский
        "it",    // Italiano
        "ja",    // 日本語
        "th",    // ไทย
        "ms",    // Melayu
        "vi",    // Tiếng Việt
        "in"     // Bahasa Indonesia
    };

    /**
     * Filled in creation order by initViews; updateTabState walks this list.
     */
    private Array<ButtonWidget> languageButtons = new Array<>();  // 保存所有语言按钮
    private ScratchGame scratchPage;
    private GameController controller;

    public LanguageSelectPage() {
        context.loadGroupIfNeeded("res/language.fui");
        loadLayout("language/多语言页面");
        final GameApp app = context;
        // Requires the app context to be a ScratchGame; any other type throws ClassCastException
        // here.
        scratchPage = (ScratchGame) app;
        final MainHomeScreen curScene = (MainHomeScreen) app.getCurrentScene();
        controller = scratchPage.gameController;
    }

    // 更新所有语言按钮的状态
    private void updateTabState() {
        String currentLanguageCode = context.getLanguageCode();
        for (ButtonWidget languageButton : languageButtons) {
            // Skips null buttons, and skips every button when the current code is null, so no tab
            // state changes in that case.
            if(languageButton == null || currentLanguageCode == null) continue;
            // Matches against the name that createLanguageButton sets to the language code.
            if(currentLanguageCode.equals(languageButton.getName())){
                languageButton.behavior.setSelectedPage("tab", "active");
            }
            else{
                languageButton.behavior.setSelectedPage("tab", "default");
            }
        }
    }

    @Override
    public void onRemoved() {
        controller.notifyObject(this);
        super.onRemoved();
    }

    @Override
    protected void bindButtons() {
        final ButtonWidget.ChangeListener onClose = w -> {
            close();
        };
        ButtonWidget closeButton = (ButtonWidget) findActor("m_btnClose");
        // The close button only calls close().
        closeButton.addRemoveListener(onClose);
    }

    @Override
    public boolean onBackPressed() {
        close();
        return true;
    }

    @Override
    protected void animateIn() {
        // Starts at the origin with alpha 0; the buttons are bound only when the sequence
        // finishes, so a tap during the animation cannot close the page.
        setPositionXY(0, 0);
        setAlpha(0);
        registerListener(ActionFactory.createSequence(
                ActionFactory.createMoveTo(0.2f, 1),
                ActionFactory.createRunnable(() -> {
                    bindButtons();
                    onShowComplete();
                })
        ));
    }

    @Override
    protected void initViews() {
        background = (com.ui.TextureLabel) findActor("bg");
        languageList = (ScrollList) findActor("m_languageList");

        for (int i = 0; i < languageCodes.length; i++) {
            final String languageCode = languageCodes[i];
            // Computed once per code and captured by the lambda; for example, a tap on "de" (index
            // 2) sends 3.
            int id = i + 1;
            // 创建一个 ButtonWidget
            final ButtonWidget button = createLanguageButton(languageCode, w -> {
                // 设置点击后的回调
                controller.changeLanguage(languageCode);
                // 更新状态
                updateTabState();
                scratchPage.flowController.sendLanguageEvent(id);
            });
            languageButtons.add(button); // 保存按钮
        }
        // Sets the initial active button before any click.
        updateTabState();   // 初始化一次

        initData();
        initListeners();
    }

    @Override
    protected void animateOut() {
        // Ends by making the page invisible once the move has run.
        registerListener(ActionFactory.createSequence(
                ActionFactory.createMoveTo(0.2f, 1),
                ActionFactory.createRunnable(() -> {
                }),
                ActionFactory.createInvisible()
        ));
    }

    @Override
    public void onEvent(Object[] argv) {
        super.onEvent(argv);
        onAfterUpdate();
    }

    void onAfterUpdate() {

    }


    private ButtonWidget createLanguageButton(String languageCode, ButtonWidget.ChangeListener onClick) {
        ButtonWidget button;
        // "ja" and "th" use their own button layouts and get no title; every other code uses the
        // generic button, with the code as its title.
        if(languageCode.equals("ja")){
            button = (ButtonWidget) context.sceneManager.createByUrl("language/btn_组件国家_日本");
        }
        else if(languageCode.equals("th")){
            button = (ButtonWidget) context.sceneManager.createByUrl("language/btn_组件国家_泰国");
        }
        else{
            button = (ButtonWidget) context.sceneManager.createByUrl("language/btn_组件国家");
            button.setTitle(languageCode);
        }
        button.addRemoveListener(onClick);
        // updateTabState relies on this name to find the active button.
        button.setName(languageCode);
        button.behavior.setSelectedPage("language", languageCode);


        // Adds buttons to the list in languageCodes order.
        languageList.addItem(button);

        return button;
    }

    private void initData() {

    }

    private void initListeners() {

    }
}
