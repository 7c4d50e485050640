package unnamed;

/** Base of DefaultTask; DefaultTask and EmptyTask add nothing to it. */
class DefaultTaskBase {
}
