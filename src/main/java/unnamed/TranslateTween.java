/*
 * An easing action that changes its target's size. Start values come from the target's layout
 * width and raw height, and applyProgress sets start plus delta times progress. The deltas come
 * from the constructor or from setOffset. setOffset and refreshFromTarget also store the end
 * point, start plus delta, in posX and posY.
 */
package unnamed;

public class TranslateTween extends EasingAction {
    public TranslateTween() {
    }

    public TranslateTween(float duration, float translateX, float translateY) {
        this.duration = duration;
        this.deltaX = translateX;
        this.deltaY = translateY;
    }

    @Override
    public void refreshFromTarget() {
        startX = target.getLayoutWidth();
        startY = target.getRawHeight();
        posX = this.startX + this.deltaX;
        posY = this.startY + this.deltaY;
    }

    @Override
    public AbstractBuilder setOffset(float startX, float startY) {
        // Uses the stored start, so captureStart or refreshFromTarget should run first. For
        // example, start 100 and offset 20 give an end of 120.
        this.posX = this.startX + startX;
        this.posY = this.startY + startY;
        this.deltaX = startX;
        this.deltaY = startY;
        return this;
    }

    @Override
    protected void applyProgress(float progress) {
        target.setSize(this.startX + this.deltaX * progress, this.startY + this.deltaY * progress);
    }

    @Override
    public void captureStart() {
        startX = target.getLayoutWidth();
        startY = target.getRawHeight();
    }

    float posX = 0.0f;
    float posY = 0.0f;
    float startX = 0.0f;
    float startY = 0.0f;
    float deltaX = 0.0f;
    float deltaY = 0.0f;
}
