package unnamed;

final class MenuItem {
	String text;
	MenuCallback listener;
	MenuCallback submenu;
	int id;

	/**
	 * Menu item constructor
	 * 
	 * @param menuText Text representation of menu item
	 * @param menuListener Menu callback
	 * @param submenuCallback Submenu callback (not stored)
	 * @param menuID Command id of the item
	 */
	MenuItem(String menuText, MenuCallback menuListener, MenuCallback submenuCallback, int menuID){
		text = menuText;
		listener = menuListener;
		submenu = null;
		id = menuID;
	}
}
