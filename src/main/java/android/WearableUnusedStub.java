package android;

/**
 * Declares no members; only the private constructor below exists.
 */
public final class WearableUnusedStub {
    private WearableUnusedStub() {} // Suppress default constructor for noninstantiability
}
