import java.util.Timer;

public final class GameOverTimer {
	private final GameOverScreen game;

	public GameOverTimer(GameOverScreen game) {
		this.game = game;

		// A new Timer each time; RepaintTask3 cancels it after its one run.
		GameOverScreen.setTimer(this.game, new Timer());
		GameOverScreen.getTimer(this.game).schedule(new RepaintTask3(this), 20L);
	}

	static GameOverScreen getGame(GameOverTimer timer) {
		return timer.game;
	}
}
