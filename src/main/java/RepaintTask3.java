import java.util.TimerTask;

final class RepaintTask3 extends TimerTask {
	private final GameOverTimer starter;

	RepaintTask3(GameOverTimer starter) {
		this.starter = starter;
	}

	public final void run() {
		// Cancels the timer before repainting, so this repaint runs only once.
		GameOverScreen.getTimer(GameOverTimer.getGame(starter)).cancel();
		
		GameOverTimer.getGame(starter).repaint();
		GameOverTimer.getGame(starter).serviceRepaints();
	}
}
