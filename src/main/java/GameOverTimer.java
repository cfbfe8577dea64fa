import java.util.Timer;

public final class GameOverTimer {
	private final GameOverScreen screen;

	public GameOverTimer(GameOverScreen screen) {
		this.screen = screen;

		// A new Timer each time; RepaintTask3 cancels it after its one run.
		GameOverScreen.setTimer(this.screen, new Timer());
		GameOverScreen.getTimer(this.screen).schedule(new RepaintTask3(this), 20L);
	}

	/**
	 * Static, so RepaintTask3, which holds only this timer, can reach the screen it repaints.
	 */
	static GameOverScreen getScreen(GameOverTimer timer) {
		return timer.screen;
	}
}
