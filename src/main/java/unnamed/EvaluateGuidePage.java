/*
 * Shows a star-rating prompt screen. The constructor loads the evaluate resource group and layout.
 * onEnter sends the rating event, records that the prompt was shown, finds the star node with its
 * button and label, and builds five star holders. Tapping gray star k lights the first k stars,
 * picks the evaluate or feedback page, and sends a star event. The feedback and store buttons send
 * button codes 1 and 2 and close the screen. updateState and initStars use fields that are first
 * set in onEnter.
 */
package unnamed;

import com.badlogic.gdx.utils.Array;
import com.ui.ButtonWidget;
import com.ui.FadingScreen;
import com.ui.LayoutUtils;
import com.ui.ParticleComponent;
import com.ui.SceneActor;
import com.ui.TextureLabel;
import com.bridaro.scratch.GameController;
import com.bridaro.scratch.ScratchGame;

public class EvaluateGuidePage extends FadingScreen {
    private SceneActor starNode;
    private TextureLabel headLabel;
    private ButtonWidget makeButton;

    /**
     * Index j holds the actors for star number j + 1.
     */
    private Array<StarHolder> stars = new Array<StarHolder>();
    private final GameController gameController;

    public EvaluateGuidePage() {
        gameController = ((ScratchGame) context).gameController;

        context.loadGroupIfNeeded("res/evaluate.fui");


        loadLayout("evaluate/评分引导页面");
    }

    /**
     * Only a score of 5 selects the evaluate page; scores 1 to 4 select feedback. After any tap
     * the make button takes touches and the head label does not.
     */
    void updateState(int score) {
        if (score == 5) {
            behavior.setSelectedPage("state", "evaluate");
        } else {
            behavior.setSelectedPage("state", "feedback");
        }

        makeButton.setTouchable(true);
        headLabel.setTouchable(false);
    }

    @Override
    protected void initViews() {

        super.initViews();

    }

    /**
     * Clearing first keeps a second onEnter from doubling the holders. The colored stars star_1 to
     * star_5 start fully transparent above their gray star_gray1 to star_gray5 widgets.
     */
    void initStars() {
        this.stars.clear();
        for (int i = 1; i <= 5; i++) {
            ButtonWidget grayWidget = (ButtonWidget) this.starNode.findActor("star_gray" + i);
            SceneActor star = this.starNode.findActor("star_" + i);
            star.setAlpha(0.0F);

            StarHolder sh = new StarHolder();
            sh.grayStar = grayWidget;
            sh.star = star;

            stars.add(sh);
        }

        for (int j = 0; j < stars.size; j++) {
            // The 1-based star number is copied into a final local so each lambda captures its own
            // value.
            final int k = j + 1;
            stars.get(j).grayStar.addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> {
                highlightStars(k);
                updateState(k);
                gameController.host.flowController.sendRatingStarEvent(k);
            });
        }


    }

    @Override
    protected void bindButtons() {
        ((ButtonWidget) findActor("m_btnFeedback")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) (w) -> {
            // 反馈
            gameController.host.gameHost.onDebugChanged();
            // The feedback button reports code 1 and the store button below reports code 2.
            gameController.host.flowController.sendRatingButtonEvent(1);
            close();
        });
        //store
        ((ButtonWidget) findActor("m_btnGp")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) wx -> {
            // The store click is recorded in the guide module before the store opens.
            gameController.guideModule.markClickGp();
            gameController.host.gameHost.openStore();
            gameController.host.flowController.sendRatingButtonEvent(2);
            close();
        });
        ((ButtonWidget) findActor("m_btnClose")).addRemoveListener((com.ui.ButtonWidget.ChangeListener) wx -> close());//关闭按钮
    }

    @Override
    protected void onEnter() {

        LayoutUtils.isIOS();
        gameController.host.flowController.sendRatingEvent();
        gameController.guideModule.recordEvaluateShown();

        starNode = findActor("star_node");
        makeButton = (ButtonWidget) starNode.findActor("m_btnMak");
        headLabel = (TextureLabel) starNode.findActor("m_head");

        initStars();
        context.effectPlayer.playSound("common/sound/sound_pop");

    }

    /**
     * For count 3, indices 0 to 2 are lit with stagger values 0, 0.1 and 0.2, and indices 3 and 4
     * are set to alpha 0. realCount only rises for lit stars, so it equals i here.
     */
    void highlightStars(int count) {
        int realCount = 0;
        for (int i = 0; i < stars.size; i++) {
            StarHolder sh = stars.get(i);
            SceneActor star = sh.star;
            LayoutUtils.log("点击了", i, count);
            if (i <= count - 1) {
                float delay = 0.1F * realCount++;

                // Each lit star restarts from size 0 and is made touchable before its two builders
                // are registered with the same stagger value.
                star.setSquareSize(0.0F);
                star.setTouchable(true);
                star.addToStage();

                AbstractBuilder move = ActionFactory.createMoveTo(0.3F, 1.0F);
                move.setAlpha(delay);
                star.registerListener(move);


                AbstractBuilder scale = ActionFactory.createMoveEased(0.3F, 1.0F, Easing.BackOut);
                scale.setAlpha(delay);

                star.registerListener(scale);
                // The particle step runs 0.2 later than the star's stagger, so for the third star
                // it comes at 0.4.
                star.registerListener(ActionFactory.createDelayedRunnable(delay + 0.2F, () -> {
                    ParticleComponent actor = new ParticleComponent("res/particles/star_explosion.plist");
                    actor.setDestroyOnEnd(true);
                    actor.setSquareSize(1.2F);
                }));


            } else {
                // Stars past the tapped one are hidden again, so tapping a lower star after a
                // higher one dims the extra stars.
                star.setAlpha(0.0F);
            }
        }


    }

    class StarHolder {
        ButtonWidget grayStar;
        SceneActor star;
    }
}
