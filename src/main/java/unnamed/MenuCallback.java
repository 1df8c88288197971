/*
 * Maps a menu item's id to an action on the game manager. Ids 11 to 13 start a new level at
 * difficulty 0 to 2, 41 to 43 show the matching score, 31 and 51 switch to the about and help
 * screens, 61 destroys the MIDlet, and 21 and 22 only fetch the Registry instance. Any other id
 * does nothing.
 */
package unnamed;

final class MenuCallback {
    private final GameManager game;

    MenuCallback(GameManager game) {
        this.game = game;
    }

    public final void handleMessage(MenuItem item) {
        switch (item.id) {
            case 11:
                game.mainScreen = null;
                GameResources.getInstance().clearImages();
                // Images are freed before the new GameContext is built, and its constructor loads
                // sprites again.
                System.gc();
                // Must be set before construction, since GameContext sizes its grid from this
                // index.
                game.selectedIndex = 0;
                game.mainScreen = new GameContext();
                game.showMain();
                break;

            case 12:
                GameResources.getInstance().clearImages();
                System.gc();
                game.selectedIndex = 1;
                game.mainScreen = new GameContext();
                game.showMain();
                break;

            case 13:
                GameResources.getInstance().clearImages();
                System.gc();
                game.selectedIndex = 2;
                game.mainScreen = new GameContext();
                game.showMain();
                break;

            case 21:
                Registry.getInstance();
                break;

            case 22:
                Registry.getInstance();
                break;

            case 31:
                game.currentScreen = game.aboutScreen;
                game.aboutScreen.show();
                break;

            case 41:
                game.showScore(0);
                break;

            case 42:
                game.showScore(1);
                break;

            case 43:
                game.showScore(2);
                break;

            case 51:
                game.switchTo(game.helpScreen);
                break;

            case 61:
                Globals.midletApp.notifyDestroyed();
                break;
        }
    }
}
