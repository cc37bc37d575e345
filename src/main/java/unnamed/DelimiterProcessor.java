/*
 * Turns a matching pair of delimiter runs (like * or _) into a node; process returns how many
 * delimiter characters it used from each run, 0 when the runs do not pair.
 */
package unnamed;

public interface DelimiterProcessor {
    char getOpeningCharacter();

    char getClosingCharacter();

    int getMinLength();

    int process(DelimiterRun opener, DelimiterRun closer);
}
