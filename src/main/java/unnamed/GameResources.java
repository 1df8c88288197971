/*
 * Holds the game's graphics in a singleton created on first getInstance call. Construction loads
 * one sheet image and cuts it into SpriteSheet regions stored under the SPRITE_ indices. It also
 * records file names for five full images, which getImage loads only when first asked. clearImages
 * drops the loaded images so they reload on next use. If the sheet fails to load, the exception is
 * printed and imagePaths stays unset, so getImage then returns null and getSprite returns null for
 * every id.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class GameResources
    
{
    /**
     * These are indices into the sprites array. SPRITE_COUNT is one past the largest, giving 17
     * slots, and the constructor fills every one of them.
     */
    public static int SPRITE_0 = 0;
    public static int SPRITE_1 = 1;
    public static int SPRITE_2 = 2;
    public static int SPRITE_3 = 3;
    public static int SPRITE_4 = 4;
    public static int SPRITE_5 = 5;
    private static int SPRITE_6 = 6;
    public static int SPRITE_7 = 7;
    public static int SPRITE_8 = 8;
    public static int SPRITE_9 = 9;
    public static int SPRITE_10 = 10;
    public static int SPRITE_11 = 11;
    public static int SPRITE_12 = 12;
    public static int SPRITE_13 = 13;
    public static int SPRITE_14 = 14;
    public static int SPRITE_15 = 15;
    public static int SPRITE_16 = 16;
    private static int SPRITE_COUNT = SPRITE_16 + 1;
    /**
     * These are indices into images and imagePaths. Slots 2 and 3 have no constant and are reached
     * only by a literal index.
     */
    public static int IMAGE_0 = 0;
    public static int IMAGE_1 = 1;
    public static int IMAGE_4 = 4;
    private static int IMAGE_COUNT = IMAGE_4 + 1;
    private String[] imagePaths;
    private Image sheet;
    private Image[] images;
    private SpriteSheet[] sprites = new SpriteSheet[SPRITE_COUNT];
    private static GameResources instance = null;
    
    public final SpriteSheet getSprite(int id)
    {
        return sprites[id];
    }

    /** Returns the image at the given index, loading it on first use */
    public final Image getImage(int index)
    {
        // A failed load is caught and leaves the slot null, so callers can get null and the next
        // call tries the file again.
        if (images[index] == null)
        {
            try
            {
                images[index] = Image.createImage(Globals.imagePath + imagePaths[index]);
            } catch (Exception e)
            {
            }
        }

        return images[index];
    }

    static GameResources getInstance()
    {
        if (instance == null)
        {
            instance = new GameResources();
        }
        return instance;
    }

    public final void clearImages()
    {
        // This only drops the references; later getImage calls load the files again.
        for (int i = 0; i < images.length; i++)
        {
            images[i] = null;
        }
    }

    GameResources()
    {
        images = new Image[IMAGE_COUNT];
        try
        {
            
            {
                // Every sprite below is a region of this one image, so all sprites share its
                // memory.
                sheet = Image.createImage(Globals.imagePath + "run_img3.png");
                sprites[SPRITE_0] = new SpriteSheet(5, sheet,
                        0, 0, 32, 32);
                
                sprites[SPRITE_16] = new SpriteSheet(1, sheet,
                        96, 64, 32, 32);

                sprites[SPRITE_1] = new SpriteSheet(1, sheet,
                        160, 64, 32, 32);

                sprites[SPRITE_2] = new SpriteSheet(1, sheet,
                        64, 64, 32, 32);

                sprites[SPRITE_3] = new SpriteSheet(1, sheet,
                        128, 64, 32, 32);

                sprites[SPRITE_4] = new SpriteSheet(1, sheet,
                        32, 64, 32, 32);

                sprites[SPRITE_5] = new SpriteSheet(1, sheet,
                        0, 64, 32, 32);
                sprites[SPRITE_6] = new SpriteSheet(1, sheet,
                        176, 0, 16, 16);
                sprites[SPRITE_7] = new SpriteSheet(1, sheet,
                        160, 0, 16, 16);

                sprites[SPRITE_10] = new SpriteSheet(1, sheet,
                        196, 0, 32, 32);

                sprites[SPRITE_11] = new SpriteSheet(3, sheet,
                        0, 32, 32, 32);

                sprites[SPRITE_12] = new SpriteSheet(1, sheet,
                        160, 32, 32, 32);

                sprites[SPRITE_13] = new SpriteSheet(1, sheet,
                        192, 32, 32, 32);
                
                sprites[SPRITE_9] = new SpriteSheet(4, sheet,
                        197, 65, 10, 10);
                
                sprites[SPRITE_14] = new SpriteSheet(4, sheet,
                        197, 75, 10, 10);

                sprites[SPRITE_15] = new SpriteSheet(1, sheet,
                        224, 0, 32, 32);
                
                sprites[SPRITE_8] = new SpriteSheet(4, sheet,
                        96, 32, 32, 32);
                // The array was just allocated, so this loop leaves every slot null, as it already
                // is.
                for (int i = 0; i < images.length; i++)
                {
                    images[i] = null;
                }

                // These names are relative; getImage prepends Globals.imagePath.
                imagePaths = new String[IMAGE_COUNT];
                imagePaths[IMAGE_0] = "logo_acs2.png";
                imagePaths[IMAGE_1] = "story0.png";
                imagePaths[2] = "lev2.jpg";
                imagePaths[3] = "lev5.jpg";
                imagePaths[IMAGE_4] = "bg3.jpg";
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

}
