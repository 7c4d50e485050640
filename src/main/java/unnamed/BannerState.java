package unnamed;

/** A Mintegral banner's state, set by BannerAdHolder. */
public class BannerState {
}
