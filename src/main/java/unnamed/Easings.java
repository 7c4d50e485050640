package unnamed;

import com.badlogic.gdx.math.Interpolation;

/**
 * The curve of each Easing, indexed by its ordinal, over libGDX's interpolations.
 */
public class Easings {
    public static final DoubleTransform linear = of(Interpolation.linear);

    public static final DoubleTransform[] ALL = {
            linear, of(Interpolation.sineIn), of(Interpolation.sineOut), of(Interpolation.sine),
            of(Interpolation.pow2In), of(Interpolation.pow2Out), of(Interpolation.pow2),
            of(Interpolation.pow3In), of(Interpolation.pow3Out), of(Interpolation.pow3),
            of(Interpolation.pow4In), of(Interpolation.pow4Out), of(Interpolation.pow4),
            of(Interpolation.pow5In), of(Interpolation.pow5Out), of(Interpolation.pow5),
            of(Interpolation.exp10In), of(Interpolation.exp10Out), of(Interpolation.exp10),
            of(Interpolation.circleIn), of(Interpolation.circleOut), of(Interpolation.circle),
            of(Interpolation.elasticIn), of(Interpolation.elasticOut), of(Interpolation.elastic),
            of(new Interpolation.SwingIn(1.70158f)), of(new Interpolation.SwingOut(1.70158f)),
            of(new Interpolation.Swing(1.70158f)),
            of(Interpolation.bounceIn), of(Interpolation.bounceOut), of(Interpolation.bounce)
    };

    private static DoubleTransform of(Interpolation curve) {
        return t -> curve.apply((float) t);
    }
}
