/*
 * Stand-in for ironSource's vg (com.ironsource, a short generated name of its mediation SDK, which
 * Maven Central does not serve): a value SessionRunnable passes on to t2$a.b.
 */
package com.ironsource;

public class vg {
}
