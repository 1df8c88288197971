package unnamed;

/**
 * A count and a millisecond time, both zero until set.
 */
final class ScoreRecord {
    int count;
    long timeMillis;
    ScoreRecord() {
    }
}
