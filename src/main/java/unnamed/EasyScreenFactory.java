package unnamed;

final class EasyScreenFactory extends ScreenFactory {
	EasyScreenFactory(int count) {
		// The count passed in is ignored; the value 35 is always used.
		super(35);
	}
	
	/**
	 * Each call returns a new EasyScreen.
	 */
	protected final Component create(){
		return new EasyScreen();
	}
}
