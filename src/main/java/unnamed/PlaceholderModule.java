package unnamed;

/** A module slot that GameController registers without giving it a job. */
public class PlaceholderModule extends GameModule {
}
