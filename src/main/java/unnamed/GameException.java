/*
 * Checked exception type for game errors, with or without a message.
 */
package unnamed;

final class GameException
    extends Exception
{
    GameException(String message)
    {
        super(message);
    }

    public GameException()
    {
    }
}
