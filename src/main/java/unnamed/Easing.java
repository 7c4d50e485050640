package unnamed;

/**
 * The ease types. A package file stores one as a byte that indexes values(), and Easings.ALL
 * holds the curve of each in the same order.
 */
public enum Easing {
    Linear, SineIn, SineOut, SineInOut, QuadIn, QuadOut, QuadInOut, CubicIn, CubicOut, CubicInOut,
    QuartIn, QuartOut, QuartInOut, QuintIn, QuintOut, QuintInOut, ExpoIn, ExpoOut, ExpoInOut,
    CircIn, CircOut, CircInOut, ElasticIn, ElasticOut, ElasticInOut, BackIn, BackOut, BackInOut,
    BounceIn, BounceOut, BounceInOut
}
