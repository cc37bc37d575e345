/*
 * Stand-in for the tracker SDK's ProfileLoadException (com.kochava.core), which no registry
 * serves: thrown when a profile section is read before the profile has loaded. Unchecked, as the
 * jobs read the profile without handling it.
 */
package com.kochava.core.profile.internal;

public final class ProfileLoadException extends RuntimeException {
}
