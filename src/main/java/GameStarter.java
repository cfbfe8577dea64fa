/*
 * Puts a fresh Timer on the story screen, schedules one GameTickTask run on it and marks the timer
 * running; each instance fires only once.
 */
import java.util.Timer;

public final class GameStarter {
	private final StoryScreen game;
	
	public GameStarter(StoryScreen game)
	{
		this.game = game;
		// Kaydirma adimina gore bekleme sureleri
		int[] delays = new int[4];
    	delays[0] = 200;
    	delays[1] = 1000;
    	delays[2] = 2000;
    	delays[3] = 3000;
    	    	
    	int periods[] = new int[3];
    	// Phase 1 waits delays[mode] milliseconds, for example 1000 in mode 1, while phases 2 and
    	// 3 wait 5 and 1 ms.
    	periods[0] = delays[StoryScreen.getMode(game)];
    	periods[1] = 5;
    	periods[2] = 1;
    		
		StoryScreen.setTimer(this.game, new Timer());
		StoryScreen.getTimer(this.game).schedule(new GameTickTask(this), periods[StoryScreen.getPhase(this.game)-1]);
		StoryScreen.setTimerRunning(this.game, true);
		Runtime.getRuntime().gc();
	}
	
	static StoryScreen getGame(GameStarter starter)
	{
		return starter.game;
	}
}
