package unnamed;

/**
 * Has no members and is visible only inside its package.
 */
class EmptyMarker {

}
