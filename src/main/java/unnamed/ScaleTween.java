/*
 * An easing action that scales its target. captureStart records the current X and Y scale, and
 * applyProgress sets start plus delta times progress, e.g. start 1, delta 0.5 and progress 0.5
 * give 1.25.
 */
package unnamed;

public class ScaleTween extends EasingAction {
    @Override
    protected void applyProgress(float progress) {
        target.setScale(this.startX + this.deltaX * progress, this.startY + this.deltaY * progress);
    }

    @Override
    public void captureStart() {
        this.startX = target.getScaleX();
        this.startY = target.getScaleY();
    }

    float posX = 0.0F;
    float posY = 0.0F;
    float startX = 0.0F;
    float startY = 0.0F;
    float deltaX = 0.0F;
    float deltaY = 0.0F;
}
