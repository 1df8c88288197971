package unnamed;

final class HardScreenFactory extends ScreenFactory {
	/**
	 * The level count passed in is ignored; the value 35 is always used.
	 */
	HardScreenFactory(int totalLevels) {
		super(35);
	}
	
	protected final Component create(){
		return new HardScreen();
	}
}
