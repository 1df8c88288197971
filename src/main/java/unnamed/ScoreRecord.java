package unnamed;

/**
 * A score and a millisecond time, both zero until set.
 */
final class ScoreRecord {
    int score;
    long time;
    ScoreRecord() {
    }
}
