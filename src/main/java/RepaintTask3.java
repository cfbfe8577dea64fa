import java.util.TimerTask;

final class RepaintTask3 extends TimerTask {
	private final GameStarter2 starter;

	RepaintTask3(GameStarter2 starter) {
		this.starter = starter;
	}

	public final void run() {
		// Cancels the timer before repainting, so this repaint runs only once.
		GameOverScreen.getTimer(GameStarter2.getGame(starter)).cancel();
		
		GameStarter2.getGame(starter).repaint();
		GameStarter2.getGame(starter).serviceRepaints();
	}
}
