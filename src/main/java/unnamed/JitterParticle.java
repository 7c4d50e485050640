package unnamed;

import com.badlogic.gdx.math.MathUtils;

/**
 * Jitter effect. Moves the target randomly around its starting position, the spread
 * shrinking as the effect progresses.
 */
public class JitterParticle extends EasingAction {
    float baseX = 0, baseY = 0, spreadX = 0, spreadY = 0;

    /**
     * Creates an effect that will jitter the target.
     *
     * @param duration the duration of the effect.
     * @param spreadX  the maximum distance on the x-axis that the target can move from its starting position.
     * @param spreadY  the maximum distance on the y-axis that the target can move from its starting position.
     */
    public JitterParticle (float duration, float spreadX, float spreadY) {
        super();
        this.duration = duration;
        this.spreadX = spreadX;
        this.spreadY = spreadY;
    }

    @Override
    public void applyPosition () {
        target.setPositionXY(baseX, baseY);
    }

    @Override
    public AbstractBuilder setSpread (float spreadX, float spreadY) {
        this.spreadX = spreadX;
        this.spreadY = spreadY;
        return this;
    }

    @Override
    protected void applyProgress (float percent) {
        float remaining = 1 - percent;

        float x = baseX;
        x += spreadX * (MathUtils.random.nextFloat() * 2 - 1) * remaining; // rand * 2 - 1 is a range of -1 to 1

        float y = baseY;
        y += spreadY * (MathUtils.random.nextFloat() * 2 - 1) * remaining;

        target.setPositionXY(x, y);
    }

    @Override
    public void captureOrigin () {
        baseX = target.getX();
        baseY = target.getY();
    }

    @Override
    public int getLayer(){
        return 1;
    }
}
