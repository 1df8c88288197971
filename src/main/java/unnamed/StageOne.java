package unnamed;

/**
 * Screen factory for the first stage; the count argument is not used.
 */
final class StageOne
    extends ScreenFactory
{
    StageOne(int count)
    {
        // Passes 35 to the base factory.
        super(35);
     }

    protected final Component create()
    {
        return new GameScene();
    }
}
