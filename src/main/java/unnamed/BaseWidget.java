package unnamed;

/** Base of SimpleWidget, which adds nothing to it. */
class BaseWidget {
}
