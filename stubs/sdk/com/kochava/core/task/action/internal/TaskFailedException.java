/*
 * Stand-in for the tracker SDK's TaskFailedException (com.kochava.core), which no registry
 * serves: thrown by a TaskAction whose work failed.
 */
package com.kochava.core.task.action.internal;

public final class TaskFailedException extends Exception {
}
