/*
 * Timer task that cancels the game-over screen's timer, then repaints that screen once.
 */
import java.util.TimerTask;

final class RepaintTask3 extends TimerTask {
	private final GameOverTimer timer;

	RepaintTask3(GameOverTimer timer) {
		this.timer = timer;
	}

	public final void run() {
		GameOverScreen.getTimer(GameOverTimer.getScreen(timer)).cancel();
		
		GameOverTimer.getScreen(timer).repaint();
		// Blocks until the queued repaint has been painted.
		GameOverTimer.getScreen(timer).serviceRepaints();
	}
}
