package unnamed;

final class HardScreenFactory extends ScreenFactory {
	/**
	 * The count passed in is ignored; the value 35 is always used.
	 */
	HardScreenFactory(int count) {
		super(35);
	}
	
	protected final Component create(){
		return new HardScreen();
	}
}
