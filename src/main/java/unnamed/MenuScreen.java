/*
 * Draws and drives a vertical menu over a background and title image. Each MenuGroup is one row
 * that shows only its currently selected MenuItem. Up and down move between rows, left and right
 * cycle the items within a row, and fire calls the item's listener. After any direction key, the
 * newly selected item's submenu, if set, receives that item. The selected row is drawn in its own
 * colour, with pulsing arrows when the row holds more than one item. show and hide attach and
 * detach soft commands and the command listener on the current canvas.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import midlet.GameScreen;

public final class MenuScreen
        implements CommandListener, Screen {

        /**
         * TOP_MARGIN is the y of the title's top edge, and the first row sits HEADER_GAP below the
         * title's bottom edge.
         */
        private static int MENU_MARGIN = 50;
        private static int HEADER_GAP = 30;
        private static int TOP_MARGIN = 20;
        private int screenWidth;
        private int screenHeight;
        /**
         * The y of the first menu row, fixed at construction from the title height.
         */
        private int itemY;
        private int selectedColor;
        private int normalColor;
        private Image background;
        private Image title;
        private MenuGroup[] menuGroups;
        /**
         * Index into menuGroups of the highlighted row; each group keeps its own selectedIndex, so
         * switching rows preserves each row's choice.
         */
        private int selectedGroup;
        private int pulseR;
        private int pulseG;
        private int pulseB;
        /**
         * Phase in radians of the arrow colour pulse. It advances only while the selected row is
         * painted.
         */
        private double pulsePhase;
        private MenuCallback callback;
        private Command[] commands;

        public final void keyPressed(int keyCode) {
                // action stays true only for the four direction keys, so a selection change
                // notifies the submenu but FIRE does not.
                boolean action = true;
                if (keyCode == Canvas.DOWN) {
                        // The index wraps: with 3 groups, DOWN from row 2 gives (2+1)%3 = 0.
                        selectedGroup = (selectedGroup + 1) % menuGroups.length;
                } else if (keyCode == Canvas.UP) {
                        // Adding the length before subtracting keeps the dividend non-negative,
                        // because Java's % keeps the sign. From row 0 of 3, this gives (0+3-1)%3 =
                        // 2 rather than -1.
                        selectedGroup = ((selectedGroup + menuGroups.length) - 1) % menuGroups.length;
                } else if (keyCode == Canvas.LEFT) {
                        // a directional key was pressed
                        MenuGroup group = menuGroups[selectedGroup];
                        // This uses the same wrap within the row's items; a one-item row stays at
                        // 0.
                        group.selectedIndex = ((group.selectedIndex + group.items.length) - 1) % group.items.length;
                } else if (keyCode == Canvas.RIGHT) {
                        MenuGroup group = menuGroups[selectedGroup];
                        group.selectedIndex = (group.selectedIndex + 1) % group.items.length;
                } else {
                        action = false;
                        if (keyCode == Canvas.FIRE) {
                                // perform the current action
                                MenuItem selectedItem = getSelectedItem();
                                // Items without a listener ignore FIRE.
                                if (selectedItem.listener != null) {
                                        selectedItem.listener.handleMessage(selectedItem);
                                }
                        }
                }
                
                if (action) {
                        // perform selection change action
                        MenuItem selectedItem = getSelectedItem();
                        // The submenu receives the item that is selected after the index has
                        // changed.
                        if (selectedItem.submenu != null) {
                                selectedItem.submenu.handleMessage(selectedItem);
                        }
                }
        }

        /**
         * Requires at least one group, and a valid selectedIndex in every group. The modulo steps
         * in keyPressed also divide by these lengths, so a zero length throws there.
         */
        private MenuItem getSelectedItem() {
                MenuGroup group = menuGroups[selectedGroup];
                return group.items[group.selectedIndex];
        }

        /**
         * Resets the highlight to the first row and fetches the images again through
         * GameResources, which reloads any that clearImages dropped. IMAGE_1 is requested only so
         * that it gets loaded into the cache.
         */
        public final void init() {
                selectedGroup = 0;
                GameResources gameRes = GameResources.getInstance();
                background = gameRes.getImage(GameResources.IMAGE_4);
                title = gameRes.getImage(GameResources.IMAGE_0);
                gameRes.getImage(GameResources.IMAGE_1);
        }

        public final void update() {
        }

        public final void paint(Graphics gc) {
                // draw the background
                int imageWidth = background.getWidth() - screenWidth;
                // This centres the background horizontally and aligns its bottom edge with the
                // screen's bottom, as in the other screens.
                int imageHeight = background.getHeight() - screenHeight;
                gc.drawImage(background, -imageWidth / 2, -imageHeight,
                        Graphics.LEFT | Graphics.TOP);
                
                // draw title

                gc.drawImage(title, screenWidth / 2, TOP_MARGIN,
                        Graphics.HCENTER | Graphics.TOP);

                // draw menu items
                int y = itemY;
                // Rows are spaced one default-font line apart, starting at itemY.
                Font f = Font.getDefaultFont();
                final int lineHeight = f.getHeight();
                for (int i = 0; i < menuGroups.length; i++) {
                        MenuGroup group = menuGroups[i];
                        MenuItem menuItem = group.items[group.selectedIndex];
                        boolean multi = group.items.length > 1;
                        // The items are compared by reference with the overall selection to decide
                        // the highlight colour.
                        if (menuItem == getSelectedItem()) {
                                gc.setColor(selectedColor);
                        } else {
                                gc.setColor(normalColor);
                        }

                        // The measured width centres each row: x = screenWidth/2 - width/2.
                        int width = f.charsWidth(menuItem.text.toCharArray(), 0,
                                menuItem.text.length());
                        int height = f.getHeight();
                        int x = screenWidth / 2 - width / 2;
                        gc.drawString(menuItem.text, x, y, Graphics.LEFT | Graphics.TOP);

                        if (menuItem == getSelectedItem()) {
                                // height becomes half a line so the arrows point at the text's
                                // vertical middle. x moves 20 px left of the text's start.
                                height /= 2;
                                x -= 20;
                                // arrowWidth is a quarter of the font height, so a 16 px font
                                // gives 4 px strokes in both x and y.
                                int arrowWidth = height / 2;
                                float amplitude = 12;

                                // pulse the colour of the selected item's arrows, darker by up to
                                // 24 but never below 0
                                pulseR = Math.max(0, ((selectedColor >> 16) & 0xff) + (int) (-amplitude + amplitude * Math.sin(pulsePhase)));
                                // Since sin runs from -1 to 1, the offset runs from -24 to 0. At
                                // phase 0 the channel is 12 darker, at π/2 it is unchanged, and
                                // the (int) cast truncates toward zero.
                                pulseG = Math.max(0, ((selectedColor >> 8) & 0xff) + (int) (-amplitude + amplitude * Math.sin(pulsePhase)));
                                pulseB = Math.max(0, (selectedColor & 0xff) + (int) (-amplitude + amplitude * Math.sin(pulsePhase)));
                                // A step of 0.09 per painted frame gives a full cycle of 2π/0.09,
                                // about 70 frames.
                                pulsePhase += 0.09f;
                                gc.setColor(pulseR, pulseG, pulseB);
                                // Rows with a single item get no arrows, since left and right
                                // cannot change them.
                                if (multi) {
                                        // The left arrow is two strokes meeting at its tip and
                                        // opening to the right, drawn three times one pixel apart
                                        // to look thicker.
                                        gc.drawLine(x, y + height,
                                                x + arrowWidth, y + height - arrowWidth);
                                        gc.drawLine(x, y + height,
                                                x + arrowWidth, y + height + arrowWidth);
                                        ++x;
                                        gc.drawLine(x, y + height,
                                                x + arrowWidth, y + height - arrowWidth);
                                        gc.drawLine(x, y + height,
                                                x + arrowWidth, y + height + arrowWidth);
                                        ++x;
                                        gc.drawLine(x, y + height,
                                                x + arrowWidth, y + height - arrowWidth);
                                        gc.drawLine(x, y + height,
                                                x + arrowWidth, y + height + arrowWidth);

                                        // After the two increments, x is 18 px left of the text.
                                        // Adding 36 puts x + width 18 px right of the text's end,
                                        // so the right arrow tips sit 18 to 20 px out, mirroring
                                        // the left ones.
                                        x += 36;

                                        // The right arrow has its tip at x + width, with strokes
                                        // going back to the left.
                                        gc.drawLine(x + width, y + height,
                                                x + width - arrowWidth, y + height - arrowWidth);
                                        gc.drawLine(x + width, y + height,
                                                x + width - arrowWidth, y + height + arrowWidth);
                                        ++x;
                                        gc.drawLine(x + width, y + height,
                                                x + width - arrowWidth, y + height - arrowWidth);
                                        gc.drawLine(x + width, y + height,
                                                x + width - arrowWidth, y + height + arrowWidth);
                                        ++x;
                                        gc.drawLine(x + width, y + height,
                                                x + width - arrowWidth, y + height - arrowWidth);
                                        gc.drawLine(x + width, y + height,
                                                x + width - arrowWidth, y + height + arrowWidth);
                                }
                        }

                        // The line advances for every group, highlighted or not.
                        y += lineHeight;
                }
        }

        /**
         * The title image must load, because its height places the first row. For example, 20 + 30
         * + a 40 px title puts itemY at 90.
         */
        MenuScreen(MenuGroup[] menuGroups, int enabledCommandCount,
                int selectedItemColor, int normalItemColor,
                MenuCallback callback,
                String[] commandLabels, int[] commandTypes) {
                try {
                        GameResources gameRes = GameResources.getInstance();
                        title = gameRes.getImage(GameResources.IMAGE_0);
                        background = gameRes.getImage(GameResources.IMAGE_4);
                        gameRes.getImage(GameResources.IMAGE_1);
                } catch (Exception ex) {
                }

                this.menuGroups = menuGroups;
                int y = TOP_MARGIN + HEADER_GAP + title.getHeight();

                this.selectedColor = selectedItemColor;
                this.normalColor = normalItemColor;
                this.itemY = y;
                // Screen size is read once from whichever displayable is current at construction,
                // and paint reuses it.
                screenWidth = Globals.currentDisplayable.getWidth();
                screenHeight = Globals.currentDisplayable.getHeight();

                pulsePhase = 0;
        }

        /**
         * Commands are added only when a callback is set. The screen then becomes the canvas's
         * command listener either way.
         */
        public final void show() {
                Displayable d = Globals.currentDisplayable;
                System.err.println("n: " + d.getClass().getName());
                Canvas canvas = (Canvas) Globals.currentDisplayable;
                if (callback != null) {
                        for (int i = 0; i < commands.length; i++) {
                                canvas.addCommand(commands[i]);
                        }
                }

                canvas.setCommandListener(this);                
        }

        public final void hide() {
                GameScreen canvas = (GameScreen) Globals.currentDisplayable;
                if (callback != null) {
                        for (int i = 0; i < commands.length; i++) {
                                canvas.removeCommand(commands[i]);
                        }
                }

                // Clearing the listener stops commands from reaching this screen after it is
                // hidden.
                canvas.setCommandListener(null);
        }

        public final void commandAction(Command c, Displayable d) {
        }
}
